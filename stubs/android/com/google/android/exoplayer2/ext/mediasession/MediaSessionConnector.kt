// Stand-in for ExoPlayer 2.14's media session extension (com.google.android.exoplayer2.ext.mediasession, not served
// here): only the members the app calls (view/ExoVideoPlayer): the connector keeps its session and player and marks
// the session active while a player is connected.
package com.google.android.exoplayer2.ext.mediasession

import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.Player

class MediaSessionConnector(val mediaSession: MediaSessionCompat) {
    var player: Player? = null
        private set

    fun setPlayer(player: Player?) {
        this.player = player
        mediaSession.isActive = player != null
    }
}
