/*
 * Runs media playback as a Media3 session service: onCreate builds one ExoPlayer and a
 * MediaSession that uses this class as both session callback and service listener. Items added by
 * controllers pass through onAddMediaItems, which sets each item's URI to its media ID and
 * attaches a SubRip subtitle track when the repository has captions; the result is remembered in
 * lastMediaItems for onPlaybackResumption. The player and session are released in onDestroy. If
 * the system refuses a foreground start, a notification is posted on a channel created on first
 * need.
 */
package org.quatetra.android.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture

import java.util.UUID

import org.quatetra.android.R
import org.quatetra.android.app.App
import org.quatetra.android.repository.MediaRepository
import org.quatetra.android.ui.view.MainActivity
import org.quatetra.android.util.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlaybackService : MediaSessionService(),
    KoinComponent,
    MediaSession.Callback,
    MediaSessionService.Listener {

    /**
     * Koin resolves this lazily on first access, which happens inside onAddMediaItems.
     */
    private val mediaRepository: MediaRepository by inject()
    private var mediaSession: MediaSession? = null
    private lateinit var player: Player

    /**
     * Replaced, not appended to, on each onAddMediaItems call, and held only in memory; before any
     * add it is empty, so resumption then yields no items.
     */
    private var lastMediaItems: MutableList<MediaItem> = mutableListOf()

    // Create your Player and MediaSession in the onCreate lifecycle event
    override fun onCreate() {
        super.onCreate()
        player = ExoPlayer.Builder(App.instance)
            .build().apply {
                // Network wake mode holds wake and Wi-Fi locks while playing, so streamed media
                // keeps loading with the screen off.
                this.setWakeMode(C.WAKE_MODE_NETWORK)
            }

        mediaSession = MediaSession.Builder(this, player)
            .setId(UUID.randomUUID().toString())
            .setSessionActivity(getSingleTopActivity())
            .setCallback(this)
            .build()
        // This registration routes onForegroundServiceStartNotAllowedException back to this class.
        setListener(this)
    }

    override fun onPlaybackResumption(mediaSession: MediaSession, controller: MediaSession.ControllerInfo): ListenableFuture<MediaSession.MediaItemsWithStartPosition> {
        val settableFuture = SettableFuture.create<MediaSession.MediaItemsWithStartPosition>()
        // Start index 0 and position 0 ms: resumption begins at the first remembered item from its
        // start, whatever point playback had reached.
        settableFuture.set(MediaSession.MediaItemsWithStartPosition(lastMediaItems, 0, 0L))
        return settableFuture
    }

    override fun onUpdateNotification(session: MediaSession, startInForegroundRequired: Boolean) {
        // Passes true regardless of the argument, so every notification update asks for foreground
        // state.
        super.onUpdateNotification(session, true)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Stopping before stopSelf ends playback when the task is swiped away; releasing is left
        // to onDestroy.
        player.stop()
        stopSelf()
    }

    override fun onDestroy() {
        // Failures during release are logged rather than rethrown, so super.onDestroy below still
        // runs.
        try {
            player.release()
            mediaSession?.run {
                release()
                // Clearing the field makes onGetSession return null from now on, so controllers
                // cannot reach a released session.
                mediaSession = null
            }
        } catch (e: Exception){
            Logger.log(e.message ?: "Couldn't release media session")
        }

        super.onDestroy()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        return mediaSession
    }
    override fun onAddMediaItems(
        mediaSession: MediaSession,
        controller: MediaSession.ControllerInfo,
        mediaItems: MutableList<MediaItem>
    ): ListenableFuture<MutableList<MediaItem>> {
        // Each mediaId is treated as a URL: it is looked up in the repository and also becomes the
        // playable URI, so an item whose mediaId is a video URL comes out with that URL as its
        // URI.
        val updatedMediaItems: MutableList<MediaItem> = mediaItems.map { mediaItem ->
            val media = mediaRepository.getVideoByUrl(mediaItem.mediaId)
            val mediaItemBuilder = mediaItem
                .buildUpon()
                .setUri(mediaItem.mediaId)
            // An unknown URL or null captions leaves the item with only its new URI.
            media?.captions?.let { captions ->
                val subtitle =
                    captions.subtitlesToTempFile(App.instance)
                var subtitleConfiguration: MediaItem.SubtitleConfiguration =
                    MediaItem.SubtitleConfiguration.Builder(subtitle)
                        .setMimeType(MimeTypes.APPLICATION_SUBRIP) // Caption Type
                        .setLanguage("eng") // Caption Language setting to eng here
                        .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                        .build()
                // Replaces any subtitle configurations the item already had with this single
                // default English SubRip track.
                mediaItemBuilder.setSubtitleConfigurations(listOf(subtitleConfiguration))
            }
            mediaItemBuilder.build()
        }.toMutableList()

        // Saved before returning so onPlaybackResumption hands back exactly these processed items.
        lastMediaItems = updatedMediaItems
        return Futures.immediateFuture(updatedMediaItems)
    }

    override fun onForegroundServiceStartNotAllowedException() {
        val notificationManagerCompat: NotificationManagerCompat =
            NotificationManagerCompat.from(this)
        ensureNotificationChannel(notificationManagerCompat)
        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.media3_notification_small_icon)
                .setContentTitle(CHANNEL_TITTLE)
                .setStyle(NotificationCompat.BigTextStyle().bigText(CHANNEL_TEXT))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        // Immediate foreground behaviour only exists from Android 12 (S); earlier versions skip
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        }
        notificationManagerCompat.notify(NOTIFICATION_ID, builder.build())
    }

    private fun ensureNotificationChannel(notificationManagerCompat: NotificationManagerCompat) {
        // Channels only exist from API 26, and a channel already registered under this ID is
        // reused.
        if (Util.SDK_INT < 26
            || notificationManagerCompat.getNotificationChannel(CHANNEL_ID) != null
        ) {
            return
        }
        val channel =
            NotificationChannel(
                CHANNEL_ID,
                CHANNEL_TEXT,
                NotificationManager.IMPORTANCE_DEFAULT
            )
        notificationManagerCompat.createNotificationChannel(channel)
    }

    private fun getSingleTopActivity(): PendingIntent {
        // Request code 0 with FLAG_UPDATE_CURRENT makes each call reuse the same PendingIntent,
        // which opens MainActivity when the session is tapped.
        return PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    companion object {
        /**
         * A fixed ID makes each new notification replace the previous one instead of stacking.
         */
        const val NOTIFICATION_ID = 280999
        const val CHANNEL_ID = "PlaybackServiceChannelIdString"
        const val CHANNEL_TEXT = "Now Playing Widget"
        const val CHANNEL_TITTLE = "Now Playing Widget"
    }
}
