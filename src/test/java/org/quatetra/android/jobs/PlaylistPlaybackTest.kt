package org.quatetra.android.jobs

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.quatetra.android.Device
import org.quatetra.android.R
import org.quatetra.android.TestBackend
import org.quatetra.android.service.PlaybackService
import org.quatetra.android.ui.view.MainActivity
import org.quatetra.android.util.SharedPreferencesHelper
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * From the app's start, against the backend stand-in: open a playlist and play it, background playback,
 * the mini player, the timers and the level check. Robolectric has no decoders: the player gets READY with no track
 * rendered and its clock runs, so what is checked is what reaches the PlaybackService's player and what the screen
 * shows of its state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class PlaylistPlaybackTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun realm() = assumeTrue("Realm Kotlin has no native library for this machine", TestBackend.realmLoads)

    /** Ends the screen, so its view models' work (timers, position pings) does not run on into the next test. */
    @After
    fun end() {
        if (::screen.isInitialized) screen.pause().stop().destroy()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var service: PlaybackService
    private lateinit var screen: ActivityController<MainActivity>
    private val player: Player get() = service.sessions.single().player
    private val streams get() = TestBackend.stub.tlsBaseUrl() + "media/"
    private var token = ""

    /**
     * A premium member signed in at the stand-in, then the app's start, up to the home feed. [created] runs between
     * onCreate and the first composition, before the app can show anything.
     */
    private fun start(intent: Intent? = null, created: (MainActivity) -> Unit = {}) {
        token = TestBackend.register(2).second
        SharedPreferencesHelper(app).setString("token", token)
        service = Device.bindPlaybackService()
        screen = Robolectric.buildActivity(MainActivity::class.java, intent).create()
        created(screen.get())
        screen.start().postCreate(null).resume().visible()
        until { shown("Popular series") || intent != null }
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun described(text: String) = compose.onAllNodesWithContentDescription(text).fetchSemanticsNodes().isNotEmpty()
    private fun until(done: () -> Boolean) = compose.waitUntil(30_000) { Device.waitFor(1) { done().takeIf { it } } == true }
    private fun uris() = (0 until player.mediaItemCount).map { player.getMediaItemAt(it).localConfiguration!!.uri.toString() }

    private fun openTheSevenDaysAndPlay() {
        compose.onAllNodesWithText("The Seven Days")[0].performClick() // the hero
        until { shown("Let There Be Light   (1/3)") }
        compose.onNodeWithContentDescription(app.getString(R.string.play_icon)).performClick()
        until { player.mediaItemCount == 3 }
    }

    /** The controls of the playlist's PlayerView (an Android view inside the Compose screen). */
    private fun playerControl(id: Int): View {
        return Device.playerView(screen.get().window.decorView)!!.findViewById<View>(id)!!
    }

    @Test
    fun opensAPlaylistAndPlaysItsVideosWithCaptionsAudioOnlyAndTheNextVideo() {
        start()
        openTheSevenDaysAndPlay()
        assertTrue(shown("Why does the story begin with light?") && shown(app.getString(R.string.in_this_series)))
        assertEquals(listOf("let-there-be-light", "separating-the-waters", "the-seventh-day").map { "$streams$it.mp4" }, uris())
        val captions = player.getMediaItemAt(0).localConfiguration!!.subtitleConfigurations.single()
        assertEquals(MimeTypes.APPLICATION_SUBRIP, captions.mimeType)
        assertTrue(File(captions.uri.path!!).readText().contains("In the beginning there is darkness."))
        assertTrue(player.playWhenReady)

        // Fullscreen turns the screen to landscape, and back.
        playerControl(androidx.media3.ui.R.id.exo_fullscreen).performClick()
        until { screen.get().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE }
        playerControl(androidx.media3.ui.R.id.exo_fullscreen).performClick()
        until { screen.get().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }

        // The audio-only switch swaps the playing item for the video's audio, and is remembered. The audio buffers
        // first (not playing), and the next video starts on its own only if chosen while playback runs.
        playerControl(R.id.exo_audio_video).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        until {
            player.currentMediaItem?.localConfiguration?.uri.toString() == TestBackend.stub.baseUrl() + "media/let-there-be-light.mp3" &&
                screen.get().playerViewModel.playbackViewState.value.isPlaying
        }
        assertTrue(SharedPreferencesHelper(app).getBoolean("AUDIO_ONLY", false))

        // The next video of the series, in audio as chosen.
        compose.onNodeWithText("Separating the Waters", substring = true).performClick()
        until { shown("Separating the Waters   (2/3)") && player.currentMediaItem?.mediaId?.endsWith("separating-the-waters.mp3") == true }
        assertTrue(shown("On the second day the waters are divided.") && player.playWhenReady)
    }

    @Test
    fun playsOnInTheBackgroundAndTheScreenFollowsTheSessionsControls() {
        start()
        openTheSevenDaysAndPlay()
        screen.pause().stop() // the user leaves the app
        Device.waitFor(2) { null }
        assertTrue(player.playWhenReady && player.mediaItemCount == 3)

        // The system's media controls (notification, headset) are another controller of the same session.
        val future = MediaController.Builder(app, SessionToken(app, ComponentName(app, PlaybackService::class.java))).buildAsync()
        val system = Device.waitFor { future.takeIf { it.isDone }?.get() }!!
        assertEquals("Let There Be Light", system.mediaMetadata.title.toString())
        system.seekToNextMediaItem()
        system.pause()
        Device.waitFor(2) { null }
        assertFalse(player.playWhenReady)

        screen.start().resume()
        until { shown("Separating the Waters   (2/3)") }
        assertEquals(app.getString(androidx.media3.ui.R.string.exo_controls_play_description),
            playerControl(androidx.media3.ui.R.id.exo_play_pause).contentDescription)
        MediaController.releaseFuture(future)
    }

    @Test
    fun theMiniPlayerShowsOffThePlaylistReopensItAndCloses() {
        start()
        openTheSevenDaysAndPlay()
        compose.onNodeWithContentDescription(app.getString(R.string.back)).performClick()
        until { described("Let There Be Light cover") && shown("Popular series") }

        compose.onNodeWithText("Let There Be Light").performClick() // the mini player reopens the playlist
        until { shown("Let There Be Light   (1/3)") }
        assertFalse(described("Let There Be Light cover"))

        compose.onNodeWithContentDescription(app.getString(R.string.back)).performClick()
        until { described("Let There Be Light cover") }
        compose.onNodeWithContentDescription(app.getString(R.string.close)).performClick()
        until { !described("Let There Be Light cover") && player.mediaItemCount == 0 }
        assertEquals(Player.STATE_IDLE, player.playbackState)
    }

    @Test
    fun theTimersReachTheStandInAndPremiumContentOpensForItsLevel() {
        start()
        openTheSevenDaysAndPlay()
        val vm = screen.get().playerViewModel
        until { vm.timer != null }
        assertTrue(vm.timer!!.isAllowed)
        // Once it plays, the video's progress goes to the stand-in. The app polls the player with delay(), so the
        // paused clock is moved on as a device's would be: an idle screen alone does not move it.
        until { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); watching("pl-days").contains("\"last_video_id\":\"vid-light\"") }

        // A premium playlist, among the recommendations, opens for a premium member (its level is checked first).
        compose.onNodeWithText("Scattered Languages").performClick()
        until { shown("A Tower of Bricks") }
        assertFalse(screen.get().displayInformationalDialog.value || screen.get().displayPatronCircleDialog.value)
    }

    @Test
    fun contentAboveTheMembersLevelShowsTheUpgradeDialogOrThePatronCirclePaywall() {
        start()
        openTheSevenDaysAndPlay()
        // An Educator playlist among the recommendations: the informational dialog (variant 1).
        compose.onNodeWithText("The Ark in Class").performScrollTo().performClick()
        until { shown(app.getString(R.string.upgrade_your_plan_to_access)) }
        assertTrue(shown(app.getString(R.string.upgrade_subscription)) && shown(app.getString(R.string.check_subscriptions)))
        compose.onNodeWithText(app.getString(R.string.dismiss)).performClick()
        until { !shown(app.getString(R.string.upgrade_subscription)) }

        // A Producer playlist: the patron-circle paywall (variant 2).
        compose.onNodeWithText("Behind the Scenes").performScrollTo().performClick()
        until { shown(app.getString(R.string.patron_circle_text)) }
        assertTrue(shown(app.getString(R.string.patron_circle_title)) && shown(app.getString(R.string.patron_circle_join)))
        assertFalse(screen.get().displayInformationalDialog.value)
        // Neither playlist opened: The Seven Days is still the one shown and playing.
        assertEquals("pl-days", screen.get().mediaViewModel.mediaCollection.value?.id)
        assertEquals(3, player.mediaItemCount)
    }

    @Test
    fun aLinkToAPlaylistThatDoesNotExistShowsAToastAndGoesBack() {
        // The toast is collected from the start: on a busy machine the failed fetch, the toast and Home's clear can all
        // happen before start() returns.
        val toasts = mutableListOf<String?>()
        val collecting = CoroutineScope(Dispatchers.Unconfined)
        start(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/playlist/no-such-series"))) { activity ->
            collecting.launch { activity.mediaViewModel.toastViewState.collect { toasts += it.text } }
        }
        until { app.getString(R.string.couldnt_load_content) in toasts }
        until { !described(app.getString(R.string.back)) && !shown(app.getString(R.string.in_this_series)) } // Home again
        collecting.cancel()
    }

    /** What the stand-in recorded of this user's watching, as the app reads it. */
    private fun watching(playlistId: String): String = java.net.URL(
        TestBackend.stub.baseUrl() + "api-v3/timers/watching-progress-full?playlistIds=$playlistId"
    ).openConnection().run {
        setRequestProperty("Authorization", "Bearer $token")
        getInputStream().bufferedReader().readText()
    }
}
