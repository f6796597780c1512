/*
 * Wires the activity to the player service once it is bound. It reads the audio flag, attaches the
 * service's player to the video view with the activity as listener, and initializes the activity.
 */
package org.quatetra.android.view

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.util.Log
import org.quatetra.android.R
import org.quatetra.android.service.PlayerService

class PlayerServiceConnection(internal val activity: PlayerActivity) : ServiceConnection {
    override fun onServiceDisconnected(name: ComponentName) {
        Log.d("SERVICE", "DISCONNECTED")
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        // Binders of any other type are ignored, and so is a binder with no player instance.
        if (service is PlayerService.VideoServiceBinder) {
            val binder = service as PlayerService.VideoServiceBinder
            activity.setAudio(binder.isAudio)
            val exoPlayer = binder.exoPlayerInstance
            if (exoPlayer != null) {
                activity.findViewById<ExoVideoPlayer>(R.id.videoPlayer).init(exoPlayer)
                activity.findViewById<ExoVideoPlayer>(R.id.videoPlayer).addListener(activity)
                activity.initialize()

                // If the view has not finished initializing, ReinitPlayerRunnable has the activity
                // reinitialize the player after 5000 ms; otherwise the activity unbinds.
                if (!activity.findViewById<ExoVideoPlayer>(R.id.videoPlayer).didInit) {
                    Handler().postDelayed(ReinitPlayerRunnable(this), 5000)
                } else {
                    activity.unbind()
                }
            }
        }
    }
}
