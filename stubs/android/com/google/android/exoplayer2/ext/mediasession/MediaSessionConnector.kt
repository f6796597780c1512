// Stand-in for ExoPlayer 2.14's media session extension (com.google.android.exoplayer2.ext.mediasession, not served
// here): only the members the app calls (view/ExoVideoPlayer): the connector keeps its session and marks it active
// while a player is connected.
package com.google.android.exoplayer2.ext.mediasession

import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.Player

class MediaSessionConnector(val mediaSession: MediaSessionCompat) {
    fun setPlayer(player: Player?) {
        mediaSession.isActive = player != null
    }
}
