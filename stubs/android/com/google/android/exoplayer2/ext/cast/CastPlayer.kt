// Stand-in for ExoPlayer 2.14's Cast extension (com.google.android.exoplayer2.ext.cast, not served here): only the
// members the app calls (view/PlayerActivity, ExoVideoPlayer, CastSessionListener), over the served Cast framework:
// the current Cast session's RemoteMediaClient loads, seeks, plays, pauses and sets the rate; session start and end
// reach the SessionAvailabilityListener; listeners hear onPlayWhenReadyChanged.
package com.google.android.exoplayer2.ext.cast

import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener

interface SessionAvailabilityListener {
    fun onCastSessionAvailable()
    fun onCastSessionUnavailable()
}

class CastPlayer(private val castContext: CastContext) {
    private val listeners = mutableListOf<Player.EventListener>()
    private var sessionAvailabilityListener: SessionAvailabilityListener? = null
    private val remoteMediaClient get() = castContext.sessionManager.currentCastSession?.remoteMediaClient

    val isCastSessionAvailable: Boolean get() = remoteMediaClient != null
    val currentPosition: Long get() = remoteMediaClient?.approximateStreamPosition ?: 0L

    var playWhenReady: Boolean
        get() = remoteMediaClient?.isPlaying == true
        set(value) {
            remoteMediaClient?.apply { if (value) play() else pause() }
            listeners.forEach { it.onPlayWhenReadyChanged(value, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST) }
        }

    init {
        castContext.sessionManager.addSessionManagerListener(object : SessionManagerListener<CastSession> {
            override fun onSessionStarted(session: CastSession, sessionId: String) { sessionAvailabilityListener?.onCastSessionAvailable() }
            override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) { sessionAvailabilityListener?.onCastSessionAvailable() }
            override fun onSessionEnded(session: CastSession, error: Int) { sessionAvailabilityListener?.onCastSessionUnavailable() }
            override fun onSessionSuspended(session: CastSession, reason: Int) { sessionAvailabilityListener?.onCastSessionUnavailable() }
            override fun onSessionStarting(session: CastSession) {}
            override fun onSessionStartFailed(session: CastSession, error: Int) {}
            override fun onSessionEnding(session: CastSession) {}
            override fun onSessionResuming(session: CastSession, sessionId: String) {}
            override fun onSessionResumeFailed(session: CastSession, error: Int) {}
        }, CastSession::class.java)
    }

    fun addListener(listener: Player.EventListener) {
        listeners += listener
    }

    fun setSessionAvailabilityListener(listener: SessionAvailabilityListener?) {
        sessionAvailabilityListener = listener
    }

    fun loadItem(item: MediaQueueItem, positionMs: Long) {
        remoteMediaClient?.queueLoad(arrayOf(item), 0, MediaStatus.REPEAT_MODE_REPEAT_OFF, positionMs, null)
    }

    fun seekTo(positionMs: Long) {
        remoteMediaClient?.seek(positionMs)
    }

    fun setPlaybackParameters(playbackParameters: PlaybackParameters) {
        remoteMediaClient?.setPlaybackRate(playbackParameters.speed.toDouble())
    }
}
