package org.quatetra.android

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.media3.session.MediaSessionService
import androidx.media3.ui.PlayerView
import org.quatetra.android.service.PlaybackService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** What the device does for the app under Robolectric: binds the media session service, runs the main looper. */
object Device {
    /** Lets MediaController in MainActivity bind to a real PlaybackService. */
    fun bindPlaybackService(): PlaybackService {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE).setClassName(app.packageName, PlaybackService::class.java.name)
        val service = Robolectric.setupService(PlaybackService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, PlaybackService::class.java), service.onBind(intent)
        )
        return service
    }

    /**
     * Runs the main looper until [done] holds (work on other threads, e.g. HTTP calls, gets time to finish). Compose state
     * written outside a frame (e.g. from a View's click listener) is applied first, as the device's frame loop does.
     */
    fun <T> waitFor(seconds: Int = 20, done: () -> T?): T? {
        repeat(seconds * 10) {
            Snapshot.sendApplyNotifications()
            ShadowLooper.idleMainLooper()
            done()?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    /** The PlayerView in [view]'s tree (the playlist's player, an Android view inside the Compose screen). */
    fun playerView(view: View): PlayerView? = view as? PlayerView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { playerView(group.getChildAt(it)) } }
}
