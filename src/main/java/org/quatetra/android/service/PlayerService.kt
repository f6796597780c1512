/*
 * Holds one media player for the service's lifetime and drives it through intents. onStartCommand
 * branches on the intent action: it shows the playback notification, re-broadcasts the current
 * video to the UI, starts or stops a repeating progress broadcast, or stops playback. The current
 * video, playlist slug and audio flag live in fields set by those intents, and the notification
 * adapter reads the video field each time it redraws. Bound clients get a binder that exposes the
 * player and the audio flag. Any other action, or a null intent, restores the stored video and
 * playlist from the repository.
 */
package org.quatetra.android.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import org.quatetra.android.R
import org.quatetra.android.app.App
import org.quatetra.android.extensions.stripHtml
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.model.VideoModel
import org.quatetra.android.network.ApiService
import org.quatetra.android.network.createNetworkClient
import org.quatetra.android.repository.PlaylistRepository
import org.quatetra.android.view.HomeActivity

class PlayerService : Service() {

    /**
     * Created in onCreate and set to null in onDestroy, so every use goes through a safe call; a
     * client calling getExoPlayerInstance after destruction gets null.
     */
    private var exoPlayer: SimpleExoPlayer? = null
    /**
     * Only stored and reported through the binder; set from SHOW_NOTIFICATION extras or
     * TOGGLE_AUDIO, which falls back to false when the intent has no extras.
     */
    var isAudio = false
    /**
     * Serves both as the notification's custom action key and as the broadcast action of the stop
     * button, and is matched again when it arrives as a start command.
     */
    val stopAction = "STOP_VIDEO"
    val service = createNetworkClient("https://backend.example/", true).create(ApiService::class.java)
    /**
     * Persists the current video and playlist; it is the only source for the restore branch of
     * onStartCommand and is cleared on both stop paths and in onDestroy.
     */
    val repository = PlaylistRepository(service)

    var video: VideoModel? = null
    var slug: String? = null
    var playlist: PlaylistModel? = null
    private var playerNotificationManager: PlayerNotificationManager? = null
    private var adsLoader: ImaAdsLoader? = null
    /**
     * Reused as the notification id, the foreground id, the stop PendingIntent request code and
     * the id given to the player notification manager, so all of them act on the same notification
     * slot.
     */
    val CHANNEL_ID = 999
    /**
     * Posts run on the main looper, so progress ticks run on the main thread whichever thread
     * started the timer.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val progressTimer = object : Runnable {
        override fun run() {
            progress()
        }
    }

    /**
     * Sixty thousand milliseconds, so a running timer broadcasts PROGRESS_TIMER once a minute, the
     * first one a minute after START_TIMER.
     */
    private val progressTime: Long = 60000

    // Broadcasts a progress tick and reschedules itself while the timer is running.
    private fun progress() {
        sendResult("PROGRESS_TIMER")
        mainHandler.postDelayed(progressTimer, progressTime)
    }

    /**
     * Sends an implicit broadcast carrying only an action, with no extras and no target package.
     */
    private fun sendResult(action: String) {
        val intent = Intent()
        intent.action = action
        sendBroadcast(intent)
    }

    /**
     * Only logs cancellation; it neither stops the player nor the service.
     */
    private val notificationListener = object: PlayerNotificationManager.NotificationListener {
        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            Log.d("NotifListener", "Cancelled")
        }
    }

    /**
     * Built afresh on every displayNotification call; the adapter reads the video field lazily, so
     * title and text follow whichever video is current when the library redraws.
     */
    private fun createPlayerNotificationManager(): PlayerNotificationManager {
        return PlayerNotificationManager
            .Builder(
                this,
                CHANNEL_ID,
                "ALEPH_PLAYER",
                object : PlayerNotificationManager.MediaDescriptionAdapter {
                    // Empty title when no video is set, for example after the stop action cleared
                    // it.
                    override fun getCurrentContentTitle(player: Player) = video?.title ?: ""
                    // Tapping the notification opens HomeActivity carrying the current video;
                    // FLAG_IMMUTABLE is added only from API 23, where it exists.
                    override fun createCurrentContentIntent(player: Player): PendingIntent? =
                        Intent(this@PlayerService, HomeActivity::class.java).run {
                            putExtra("video", video)
                            PendingIntent.getActivity(this@PlayerService, 0, this,
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
                        }
                    // HTML is stripped from the description before display; the result is null
                    // when there is no video or no description.
                    override fun getCurrentContentText(player: Player): String? = video?.description?.stripHtml()?.toString()
                    override fun getCurrentLargeIcon(
                        player: Player,
                        callback: PlayerNotificationManager.BitmapCallback
                    ): Bitmap? {
                        // No artwork is supplied, so the notification gets no large icon from the
                        // adapter.
                        return null
                    }

                }
            )
            .setNotificationListener(notificationListener)
            .setCustomActionReceiver(object : PlayerNotificationManager.CustomActionReceiver {
                // Adds only the stop action beside the player's built-in controls.
                override fun getCustomActions(player: Player) = mutableListOf(stopAction)

                // FLAG_CANCEL_CURRENT replaces any earlier stop PendingIntent with the same
                // request code, and setPackage keeps the broadcast inside this app.
                override fun createCustomActions(
                    context: Context,
                    instanceId: Int
                ) = mutableMapOf(
                    stopAction to NotificationCompat.Action(
                        R.drawable.ic_close_grey_24,
                        "Stop",
                        PendingIntent.getBroadcast(
                            context,
                            CHANNEL_ID,
                            Intent(stopAction).setPackage(context.packageName),
                            PendingIntent.FLAG_CANCEL_CURRENT or
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
                        )
                    )
                )

                // Pauses rather than stops the player, clears stored and in-memory state and
                // removes the notification; unlike the stopAction branch of onStartCommand, it
                // leaves media items and the progress timer in place.
                override fun onCustomAction(player: Player, action: String, intent: Intent) {
                    if (action == stopAction) {
                        exoPlayer?.playWhenReady = false
                        repository.deleteCurrentVideo()
                        video = null
                        playlist = null
                        removeNotification()
                    }
                }
            })
            .build()
    }

    /**
     * Each bind returns a new binder, but every instance reads the same service fields.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return VideoServiceBinder()
    }

    inner class VideoServiceBinder : Binder() {
        fun getIsAudio() = isAudio
        fun getExoPlayerInstance() = exoPlayer
    }

    /**
     * One branch runs per intent. START_NOT_STICKY tells the system not to recreate the service
     * after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        if (action == "SHOW_NOTIFICATION") {
            val args = intent?.extras
            // Both keys must be present; otherwise the intent is ignored and no field changes.
            if (args != null && args.containsKey("video") && args.containsKey("playlistSlug")) {
                video = args.get("video") as VideoModel
                slug = args.getString("playlistSlug")
                isAudio = args.getBoolean("isAudio")
                displayNotification()
            }
        } else if (action == "SHOW_PLAYER") {
            // Does nothing when no video is set, for example right after a stop.
            if (video != null) {
                val showPlayerIntent = Intent()
                showPlayerIntent.action = "SHOW_PLAYER"
                showPlayerIntent.putExtra("video", video)
                showPlayerIntent.putExtra("slug", slug)
                sendBroadcast(showPlayerIntent)
                displayNotification()
            }
        } else if (action == "START_TIMER") {
            // Removing first means repeated START_TIMER intents leave a single pending tick
            // instead of stacking several.
            mainHandler.removeCallbacks(progressTimer)
            mainHandler.postDelayed(progressTimer, progressTime)
        } else if (action == "STOP_TIMER") {
            mainHandler.removeCallbacks(progressTimer)
        } else if (action == "TOGGLE_AUDIO") {
            isAudio = intent?.extras?.getBoolean("isAudio") ?: false
        } else if (action == stopAction) {
            // Stops and empties the player before clearing state, then leaves the foreground
            // through removeNotification.
            exoPlayer?.stop()
            exoPlayer?.clearMediaItems()
            mainHandler.removeCallbacks(progressTimer)
            exoPlayer?.playWhenReady = false
            repository.deleteCurrentVideo()
            video = null
            playlist = null
            removeNotification()
        } else {
            // Restore the last stored video and playlist, if any.
            video = repository.currentVideo()
            playlist = repository.currentPlaylist()
            // Both must be stored; if only one is, nothing is broadcast or shown, though the
            // fields keep what was read.
            if (video != null && playlist != null) {
                val showPlayerIntent = Intent()
                showPlayerIntent.action = "SHOW_PLAYER"
                showPlayerIntent.putExtra("video", video)
                // The slug here comes from the restored playlist, whereas the SHOW_PLAYER branch
                // sends the slug field from the last SHOW_NOTIFICATION.
                showPlayerIntent.putExtra("slug", playlist?.slug ?: "")
                sendBroadcast(showPlayerIntent)
                displayNotification()
            }
        }
        return START_NOT_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        // The factory calls the provider only for media items with an ads configuration; the view
        // provider returning null supplies no ad overlay view.
        val mediaSourceFactory = DefaultMediaSourceFactory(this)
            .setAdsLoaderProvider(object : DefaultMediaSourceFactory.AdsLoaderProvider {
                override fun getAdsLoader(adTagUri: MediaItem.AdsConfiguration): AdsLoader {
                    // One IMA loader is built on first request and reused for later ad configurations.
                    return adsLoader ?: ImaAdsLoader.Builder(this@PlayerService).build()
                        .also { adsLoader = it; it.setPlayer(exoPlayer) }
                }
            })
            .setAdViewProvider { null }
        exoPlayer = SimpleExoPlayer.Builder(this)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
    }

    private fun displayNotification() {
        // Detaches the previous manager before replacing it, so two managers never serve the same
        // player.
        playerNotificationManager?.setPlayer(null)
        playerNotificationManager = createPlayerNotificationManager()
        playerNotificationManager?.setPlayer(exoPlayer)
        playerNotificationManager?.setUseStopAction(true)
        playerNotificationManager?.setUseNextAction(false)
        playerNotificationManager?.setUsePreviousAction(false)
        val notificationManager = App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance with no sound keeps the player notification silent.
            val channel = NotificationChannel("ALEPH_PLAYER", "ALEPH_PLAYER", NotificationManager.IMPORTANCE_LOW)
            channel.setSound(null, null)
            notificationManager.createNotificationChannel(channel)
            NotificationCompat.Builder(App.instance, "ALEPH_PLAYER")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .build()
        } else {
            val notification  = NotificationCompat.Builder(App.instance, "ALEPH_PLAYER")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .build()
            notification
        }
        notification.flags = notification.flags
        // Cancelling and then notifying with the same id reposts the placeholder in the slot the
        // player notification manager also uses.
        notificationManager.cancel(CHANNEL_ID)
        notificationManager.notify(CHANNEL_ID, notification);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the service enters the foreground with the placeholder; before that it
            // is never made foreground.
            startForeground(CHANNEL_ID, notification)
            // Keep the service in the foreground but hide the notification while not playing.
            if (exoPlayer?.playWhenReady != true) {
                notificationManager.cancel(CHANNEL_ID)
            }
        }
    }

    /**
     * Called from both stop paths and onDestroy; stopForeground is called only from API 26,
     * matching the only startForeground call.
     */
    fun removeNotification() {
        val notificationManager = App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(CHANNEL_ID)
        playerNotificationManager?.invalidate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true)
        }
    }

    /**
     * Stops the timer, pauses, clears the stored video and drops the notification, then detaches
     * and releases the ads loader before releasing the player it references.
     */
    override fun onDestroy() {
        mainHandler.removeCallbacks(progressTimer)
        exoPlayer?.playWhenReady = false
        repository.deleteCurrentVideo()
        removeNotification()
        adsLoader?.setPlayer(null)
        adsLoader?.release()
        adsLoader = null
        exoPlayer?.release()
        exoPlayer = null
        super.onDestroy()
    }
}
