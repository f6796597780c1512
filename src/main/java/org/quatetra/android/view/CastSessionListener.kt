/*
 * Hands playback between the local player and the cast player. When a cast session appears, it
 * pauses the local player and loads the queue item on the cast device at the local position. When
 * the session ends, it seeks the local player to where casting stopped.
 */
package org.quatetra.android.view

import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.gms.cast.MediaQueueItem
import org.quatetra.android.R

class CastSessionListener(private val activity: PlayerActivity, private val mediaItems: MediaQueueItem?): SessionAvailabilityListener {

    override fun onCastSessionAvailable() {
        // The handover runs inside the activity's timer, and only when checkPlay allows it.
        activity.startTimer {
            if (activity.checkPlay()) {
                activity.findViewById<ExoVideoPlayer>(R.id.videoPlayer).player().playWhenReady = false
                activity.castPlayer.loadItem(mediaItems,
                        activity.findViewById<ExoVideoPlayer>(R.id.videoPlayer).player().currentPosition)
            }
        }
    }

    override fun onCastSessionUnavailable() {
        activity.findViewById<ExoVideoPlayer>(R.id.videoPlayer).seekTo(activity.castPlayer.currentPosition)
    }
}
