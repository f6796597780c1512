// Stand-in for ExoPlayer 2.14's Cast extension (com.google.android.exoplayer2.ext.cast, not served here): only the
// members the app calls (view/ExoVideoPlayer), over the served Cast framework: the current Cast session's
// RemoteMediaClient seeks, plays, pauses and sets the rate.
package com.google.android.exoplayer2.ext.cast

import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.gms.cast.framework.CastContext

class CastPlayer(private val castContext: CastContext) {
    private val remoteMediaClient get() = castContext.sessionManager.currentCastSession?.remoteMediaClient

    val isCastSessionAvailable: Boolean get() = remoteMediaClient != null
    val currentPosition: Long get() = remoteMediaClient?.approximateStreamPosition ?: 0L

    var playWhenReady: Boolean
        get() = remoteMediaClient?.isPlaying == true
        set(value) {
            remoteMediaClient?.apply { if (value) play() else pause() }
        }

    fun seekTo(positionMs: Long) {
        remoteMediaClient?.seek(positionMs)
    }

    fun setPlaybackParameters(playbackParameters: PlaybackParameters) {
        remoteMediaClient?.setPlaybackRate(playbackParameters.speed.toDouble())
    }
}
