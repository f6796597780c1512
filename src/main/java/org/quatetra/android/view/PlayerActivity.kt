/*
 * Full-screen video player screen that borrows its ExoPlayer from PlayerService, so playback can
 * outlive the activity. Control flows from onCreate through setupView, which binds the service.
 * onServiceConnected then attaches the player and calls initialize, which wires the controls and
 * cast, then loads the playlist and runs setupVideo → configTimer → startPlayer → startTimer →
 * play. During playback, onProgressUpdate refreshes the seek bar, captions and midroll links. Each
 * "PROGRESS_TIMER" broadcast runs progress(), which reports the position and refreshes isAllowed
 * and popup for checkPlay. The fields video, playlist, isAudio, isAllowed, popup and castPlayer
 * are shared by all these callbacks, and castPlayer exists only after initialize has run
 * setupCast.
 */
package org.quatetra.android.view

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.mediarouter.app.MediaRouteButton

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.images.WebImage

import java.io.Serializable
import java.util.Observable
import java.util.concurrent.TimeUnit

import org.quatetra.android.R
import org.quatetra.android.databinding.ActivityPlayerBinding
import org.quatetra.android.extensions.showSnack
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.model.PromotionalVideoModel
import org.quatetra.android.model.PromotionalVideoPosition
import org.quatetra.android.model.VideoModel
import org.quatetra.android.model.VideoTimerModel
import org.quatetra.android.model.WatchedTimer
import org.quatetra.android.network.Failure
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.network.Success
import org.quatetra.android.networkmodel.LinkResponse
import org.quatetra.android.service.AnalyticsService
import org.quatetra.android.service.PlayerService
import org.quatetra.android.util.PlayerBroadcastReceiver
import org.quatetra.android.util.SharedPreferenceHelper
import org.quatetra.android.view.base.BaseActivity
import org.quatetra.android.viewmodel.PlayerViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as the ExoPlayer listener for both the local player and the CastPlayer, and receives
 * position ticks from ExoVideoPlayer through ProgressListener.
 */
class PlayerActivity : BaseActivity(), Player.Listener, ExoVideoPlayer.ProgressListener {

    /**
     * Created in setupCast, which runs inside initialize. Seek-bar, fullscreen and speed-dialog
     * handlers read it, so they must only fire after initialize, or the lateinit access throws.
     */
    private lateinit var castPlayer: CastPlayer
    /**
     * 1 * 60 * 1000 = 60,000 milliseconds.
     */
    val progressTime: Long = 1 * 60 * 1000
    /**
     * Audio-only mode flag. It is sent to PlayerService with "TOGGLE_AUDIO" and
     * "SHOW_NOTIFICATION", passed to ExoVideoPlayer.play, and reported to the server in
     * progress().
     */
    var isAudio = false
    /**
     * Ensures the "midroll_link_show" analytics event is sent once per appearance of a midroll
     * link; it is reset when no link applies to the current position.
     */
    var isShowingMidroll = false
    lateinit var video: VideoModel
    lateinit var playlist:PlaylistModel
    /**
     * Read from the "REOPEN" intent extra. When it is true and the activity is not rotating,
     * startPlayer makes no play call and leaves the service player as it is.
     */
    var reopen = false
    /**
     * Recomputed from every timer response. checkPlay stops the player when it is false.
     */
    var isAllowed = true
    /**
     * Popup code from the last timer response. A value of 0 means showPopup does nothing.
     */
    var popup = 0
    /**
     * Tracks which orientation toggleFullscreen last requested: false means portrait, true means
     * landscape.
     */
    private var fullscreen: Boolean  = false
    /**
     * Holds the result of bindService, so onDestroy only unbinds a connection that was actually
     * made.
     */
    private var isBound = false
    private lateinit var playerBroadcastReceiver:PlayerBroadcastReceiver
    /**
     * Holds the value of ExoVideoPlayer.currentTime() saved under "LASTSECOND". startPlayer
     * divides it by 1000 before passing it to play.
     */
    private var lastSecondBeforeRotating: Long = 0
    /**
     * True after a configuration change or when restored from saved state. In that case initialize
     * skips fetching the playlist, and startPlayer resumes at lastSecondBeforeRotating instead of
     * the playlist's saved position.
     */
    var rotating =false
    /**
     * Captured when a seek drag starts, so that releasing the seek bar resumes playback only if it
     * was playing before.
     */
    var wasPlayingBeforeSeeking = false
    private lateinit var mCastContext: CastContext
    private lateinit var exoPlayer: SimpleExoPlayer
    /**
     * Set when the last playlist video ends. The next successful play() seeks both the local and
     * cast players back to 0.
     */
    private var didEnd = false
    val viewModel: PlayerViewModel by viewModel()
    private lateinit var service: PlayerService.VideoServiceBinder
    private lateinit var binding: ActivityPlayerBinding
    /**
     * The player comes from the service binder. reinitPlayer must attach it to the view before
     * initialize, because initialize immediately queries ExoVideoPlayer state such as playback
     * speed and isPlaying. The binder cast throws if the service returns a different binder type.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            service = binder as PlayerService.VideoServiceBinder
            exoPlayer = service.getExoPlayerInstance()
            reinitPlayer()
            initialize()
        }

        // Nothing is reset here, so service and exoPlayer keep pointing at the last connected
        // instances.
        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }


    /**
     * Called from onDestroy only when isBound is true, and clears the flag so the connection is
     * never unbound twice.
     */
    internal fun unbind(){
        this.unbindService(connection)
        isBound = false
    }


    /**
     * Hands the service player to the view. If the view reports it did not initialise, this
     * retries every 3000 ms, calling init again each time, until getDidInit() returns true.
     */
    internal fun reinitPlayer() {
        val videoPlayer: ExoVideoPlayer = this.findViewById(R.id.videoPlayer) as ExoVideoPlayer
        videoPlayer.init(this.exoPlayer)
        if (!videoPlayer.getDidInit()) {
            Handler().postDelayed({ this.reinitPlayer() }, 3000)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mCastContext = CastContext.getSharedInstance(this)
        // The theme must be set before setupView inflates the layout, otherwise the inflated views
        // would not pick up the dark or light theme.
        if (SharedPreferenceHelper.getSharedPreferenceBoolean(this, "darkmode", false)) {
            setTheme(R.style.AppThemeDark)
        } else {
            setTheme(R.style.AppTheme)
        }

        // Both values come from onSaveInstanceState. On a fresh start they fall back to false and
        // 0, which makes startPlayer use the playlist's saved position.
        rotating = savedInstanceState?.getBoolean("ROTATE") ?: false
        lastSecondBeforeRotating = savedInstanceState?.getLong("LASTSECOND") ?: 0

        setupView()

        val decorView = window.decorView
        // Hides the status and navigation bars while the player is open. onConfigurationChanged
        // and setSpeed re-apply these flags in their sticky variant.
        val uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        decorView.systemUiVisibility = uiOptions
    }

    override fun onResume() {
        super.onResume()

        // Unregisters the receiver from the previous resume before creating a new one, so only one
        // receiver is registered at a time. onDestroy unregisters whichever one is current.
        if (this::playerBroadcastReceiver.isInitialized) {
            unregisterReceiver(this.playerBroadcastReceiver)
        }
        this.playerBroadcastReceiver = PlayerBroadcastReceiver()
        this.playerBroadcastReceiver.setObserver(object: java.util.Observer {
            override fun update(o: Observable?, arg: Any?) {
                // Each "PROGRESS_TIMER" broadcast triggers a progress report to the server and a
                // watched-state check.
                this@PlayerActivity.progress()
            }
        })
        val intentFilter = IntentFilter()
        intentFilter.addAction("PROGRESS_TIMER")

        registerReceiver(this.playerBroadcastReceiver, intentFilter)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Writes true on every save, so any recreation of the activity is treated as a rotation
        // and resumes from the saved position.
        outState.putBoolean("ROTATE", true)
        val videoPlayer: ExoVideoPlayer = this.findViewById(R.id.videoPlayer) as ExoVideoPlayer
        // Stores the view's current time, which startPlayer later divides by 1000.
        outState.putLong("LASTSECOND", videoPlayer.currentTime())
        super.onSaveInstanceState(outState)
    }

    /**
     * Only reached for configuration changes the activity handles itself. It marks rotating and
     * re-applies sticky immersive flags without recreating the activity.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        rotating = true

        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    private fun setupView() {
        //Read extra(reopen)
        reopen = intent?.extras?.getBoolean("REOPEN") ?: false

        // Binding is requested before the layout is set. The connection callback arrives later on
        // the main thread, after setContentView has run, so binding is ready when initialize uses
        // it.
        isBound = this.bindService(Intent(this, PlayerService::class.java), this.connection, Context.BIND_AUTO_CREATE)

        //Bind layout
        binding = DataBindingUtil.setContentView(this, R.layout.activity_player)
        supportActionBar?.hide()

        //Get current video and playlist
        video = this.viewModel.getCurrentVideo() ?: VideoModel()
        playlist = this.viewModel.getCurrentPlaylist() ?: PlaylistModel()


        binding.minimizeButton.setOnClickListener {
            this.onBackPressed()
        }
    }

    private fun setupCast() {
        // Casting always uses the stream URL and reports an MP4 content type, whichever source the
        // local player is using.
        val url = this.video.getWistia_stream_url()
        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)

        movieMetadata.putString(MediaMetadata.KEY_TITLE, this.video.getTitle())
        val uriCover = Uri.parse(this.video.getCover_image_url())
        movieMetadata.addImage(WebImage(uriCover))

        val mediaInfo = MediaInfo.Builder(url)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType(MimeTypes.VIDEO_MP4)
            .setMetadata(movieMetadata)
            .build()

        val mediaQueueItem = MediaQueueItem.Builder(mediaInfo).build()

        this.castPlayer = CastPlayer(this.mCastContext)
        this.castPlayer.addListener(this)
        this.castPlayer.setSessionAvailabilityListener(object : SessionAvailabilityListener {
            // When a cast session starts, the receiver loads the item at the local player's
            // current time and the local player pauses, so playback continues on the cast device
            // from the same point.
            override fun onCastSessionAvailable() {
                val videoPlayer = this@PlayerActivity.findViewById<ExoVideoPlayer>(R.id.videoPlayer)
                this@PlayerActivity.castPlayer.loadItem(mediaQueueItem, videoPlayer.currentTime())
                videoPlayer.pause()
            }

            override fun onCastSessionUnavailable() {
            }
        })


        // The landscape route button is used only when fullscreen mode has requested landscape.
        // Otherwise the portrait button is wired.
        if (this.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) {

            val mMediaRouteButton = findViewById(R.id.media_route_button) as MediaRouteButton
            CastButtonFactory.setUpMediaRouteButton(
                applicationContext,
                mMediaRouteButton
            )
            return
        }

        val mMediaRouteButton = findViewById(R.id.media_route_button_portrait) as MediaRouteButton
        CastButtonFactory.setUpMediaRouteButton(
            applicationContext,
            mMediaRouteButton
        )
    }

    /**
     * Runs on every service connection. It wires all controls, syncs the UI with the player's
     * state, creates the CastPlayer, and finally loads the content, either from the network or,
     * while rotating, from the fields already held.
     */
    fun initialize() {

        binding.author = this.playlist.getAuthor()

        //Setup Exoplayer Controller
        binding.exoPause.setOnClickListener {
            this.pause()
        }
        binding.exoPlay.setOnClickListener {
            this.play()
        }
        binding.exoForward.setOnClickListener {
            this.forward()
        }
        binding.exoRewind.setOnClickListener {
            this.rewind()
        }
        binding.exoFullscreenButton.setOnClickListener {
            this.fullscreen()
        }
        binding.exoPlaybackSpeed.setOnClickListener {
            this.showPlayBackSpeedDialog()
        }
        // Seek-bar values are milliseconds, because onProgressUpdate sets max to the duration and
        // progress to the position.
        binding.exoProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {

                // p2 is true only for user drags, so programmatic updates from onProgressUpdate
                // never trigger a seek. During a drag only the local player is seeked.
                if(p2){
                    p0?.progress?.toLong()?.let {time->
                        this@PlayerActivity.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.let { player->
                            player.seekTo(time)
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
                this@PlayerActivity.wasPlayingBeforeSeeking = this@PlayerActivity.findViewById<ExoVideoPlayer>(R.id.videoPlayer).isPlaying()
                this@PlayerActivity.pause()
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {


                // The final seek on release goes to the cast device while a session exists, and to
                // the local player otherwise.
                p0?.progress?.toLong()?.let { time ->
                    if (this@PlayerActivity.castPlayer.isCastSessionAvailable) {
                        this@PlayerActivity.castPlayer.seekTo(time)
                    } else {
                        this@PlayerActivity.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.let { player ->
                            player.seekTo(time)
                        }
                    }
                }

                if (this@PlayerActivity.wasPlayingBeforeSeeking) {
                    this@PlayerActivity.play()
                }

            }

        })

        // Each speed button applies its rate and closes the dialog. Tapping the dialog background
        // closes it without changing the speed.
        binding.x1Button.setOnClickListener {
            this.setSpeed(1f)
            binding.speedDialog.visibility = View.GONE
        }
        binding.x125Button.setOnClickListener {
            this.setSpeed(1.25f)
            binding.speedDialog.visibility = View.GONE
        }
        binding.x150Button.setOnClickListener {
            this.setSpeed(1.5f)
            binding.speedDialog.visibility = View.GONE
        }
        binding.x2Button.setOnClickListener {
            this.setSpeed(2f)
            binding.speedDialog.visibility = View.GONE
        }
        binding.speedDialog.setOnClickListener {
            binding.speedDialog.visibility = View.GONE
        }

        // Flips the caption preference in the view model and redraws the icon. captionsIcon reads
        // the new state, so the order of these two lines matters.
        binding.captionsButton.setOnClickListener {
            this.viewModel.setShowingCaptions(!this.viewModel.isShowingCaptions())
            it.background = this.captionsIcon()
        }

        binding.toggleAudioButton?.setOnClickListener {

            // Audio-only mode is refused when the video has no audio URL, unless it is downloaded.
            if (video.getAudio_url().isEmpty() && !video.isDownloaded()) {
                showSnack("The current video is not allowed to play on Only Audio Mode.")
                return@setOnClickListener
            }
            isAudio = !isAudio

            //Toggle audio mode in the player service
            val intent = Intent(this, PlayerService::class.java).apply {
                putExtra("isAudio", isAudio)
                action = "TOGGLE_AUDIO"
            }

            // The service is told about the new mode first. The view then restarts the same video
            // at currentTime() / 1000 in the new mode.
            startService(intent)

            if (isAudio) {
                it.setBackgroundResource(R.drawable.ic_video)
                binding.onlyAudioBanner?.visibility = View.VISIBLE
            } else {
                it.setBackgroundResource(R.drawable.ic_audio)
                binding.onlyAudioBanner?.visibility = View.GONE
            }

            this@PlayerActivity.findViewById<ExoVideoPlayer>(R.id.videoPlayer).play(
                video,
                this@PlayerActivity.findViewById<ExoVideoPlayer>(R.id.videoPlayer).currentTime() / 1000,
                isAudio
            )

        }

        // Syncs the speed label with the player's current rate. setSpeed ignores a rate of 0 apart
        // from re-applying the system UI flags.
        this.setSpeed(this.findViewById<ExoVideoPlayer>(R.id.videoPlayer).getPlaybackSpeed())

        // Clears an audio-only mode carried over from before when the current video has no audio
        // URL. Unlike the toggle, this check ignores downloads.
        if (video.getAudio_url().isEmpty() && isAudio) {
            isAudio = false
            showSnack("The current video is not allowed to play on Only Audio Mode.")

        }

        if (isAudio) {
            binding.toggleAudioButton?.setBackgroundResource(R.drawable.ic_video)
            binding.onlyAudioBanner?.visibility = View.VISIBLE
        } else {
            binding.toggleAudioButton?.setBackgroundResource(R.drawable.ic_audio)
            binding.onlyAudioBanner?.visibility = View.GONE
        }

        // First button sync, based on playWhenReady.
        if (this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.getCurrentPlayWhenReady() == true) {
            binding.exoPause.visibility = View.VISIBLE
            binding.exoPlay.visibility = View.GONE
        } else {
            binding.exoPause.visibility = View.GONE
            binding.exoPlay.visibility = View.VISIBLE
        }

        // The activity is registered as a listener on the view's player, so playback state changes
        // arrive in onPlaybackStateChanged and onPlayWhenReadyChanged.
        this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.addListener(this)

        this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)
            .setPlaybackSpeedListener {
                this@PlayerActivity.showPlayBackSpeedDialog()
            }
        this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)
            .setOnFullscreenListener {
                this@PlayerActivity.toggleFullscreen()
            }
        this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)
            .setPlayButtonListener {
                this@PlayerActivity.play()
            }

        this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)
            .setCaptionsButtonListener {

                this@PlayerActivity.viewModel.setShowingCaptions(!this@PlayerActivity.viewModel.isShowingCaptions())
                it.background = this@PlayerActivity.captionsIcon()
            }

        // Both the activity's captions button and the one inside ExoVideoPlayer get the current
        // icon, because either can toggle captions.
        this.findViewById<ImageButton>(R.id.captions_button).background =
            this.captionsIcon()
        this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)
            .findViewById<ImageButton>(R.id.captions_button).background =
            this.captionsIcon()

        // Must run before setCastPlayer at the end of this method and before any seek or
        // fullscreen handler fires, since those read castPlayer.
        this.setupCast()
  
        // Second button sync, based on isPlaying. This is what is shown when initialize returns,
        // until onPlayWhenReadyChanged switches it.
        if (this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.isPlaying() == true) {
            binding.exoPause.visibility = View.VISIBLE
            binding.exoPlay.visibility = View.GONE
        } else {
            binding.exoPause.visibility = View.GONE
            binding.exoPlay.visibility = View.VISIBLE
        }

        //Setup content
        if (!rotating) {
            // On success the fetched playlist replaces the current one. On Failure the downloaded
            // copy is used. If that is also null, setupVideo is never called and no playback
            // starts.
            this.viewModel.fetchCurrentPlaylist()
                .observe(this, Observer { currentPlaylistRawData ->
                    when (currentPlaylistRawData) {
                        is Success<*> -> {
                            (currentPlaylistRawData.data as? PlaylistModel)?.let {
                                playlist = it
                                this.setupVideo(this.video, this.playlist)
                            }
                        }
                        is Failure -> {
                            viewModel.fetchCurrentDownloadedPlaylist()?.let {
                                playlist = it
                                this.setupVideo(this.video, this.playlist)
                            }
                        }
                    }
                })
        } else {
            // While rotating, the video and playlist already held are reused without a network
            // call.
            this.setupVideo(this.video, this.playlist)
        }



        //UPDATE STATUS
        SharedPreferenceHelper.setSharedPreferenceBoolean(this, "MINIMIZE", true)

        val per2 = this.resources

        // The view's fullscreen controls are hidden in landscape and shown in portrait, following
        // the current orientation.
        if (per2.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.findViewById<ExoVideoPlayer>(R.id.videoPlayer).hideFullscreenControls(true)
        } else {
            this.findViewById<ExoVideoPlayer>(R.id.videoPlayer).hideFullscreenControls(false)
        }

        // Hands the CastPlayer created by setupCast to the view.
        this.findViewById<ExoVideoPlayer>(R.id.videoPlayer).setCastPlayer(this.castPlayer)
    }

    /**
     * Selects the icon by theme and caption state. When captions are off the "enabled" drawable is
     * shown. In dark mode the non-dark drawables are used, and in light mode the "_dark" ones.
     */
    fun captionsIcon(): Drawable? {
        return if (SharedPreferenceHelper.getSharedPreferenceBoolean(
                this,
                "darkmode",
                false
            )
        ) getDrawable(
            if (!this.viewModel.isShowingCaptions()) R.drawable.ic_captions_enabled else R.drawable.ic_captions_disabled
        ) else getDrawable(
            if (!this.viewModel.isShowingCaptions()) R.drawable.ic_captions_enabled_dark
            else R.drawable.ic_captions_disabled_dark
        )
    }

    /**
     * Pausing also sends "STOP_TIMER" to the service, so the broadcast-driven progress reports
     * stop along with playback.
     */
    fun pause() {

        this.findViewById<ExoVideoPlayer>(R.id.videoPlayer).pause()

        //Stop the service timer
        val intent = Intent(this, PlayerService::class.java).apply {
            action = "STOP_TIMER"
        }
        startService(intent)

    }

    fun start() {
        return this.play()
    }

    /**
     * Offline, playback starts at once with no permission check. Online, the server timer is
     * consulted first and checkPlay can block playback.
     */
    fun play() {
        if (!NetworkUtils.isNetworkAvailable(this)) {

            this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.play()
            return
        }

        this.startTimer {
            // When the timer request fails, the callback still runs, so checkPlay uses the
            // isAllowed and popup values from the previous response.
            if (!this.checkPlay()) return@startTimer

            if (this.didEnd) {
                this.didEnd = false
                // Seeks both players because either may be the active output after the playlist
                // has ended.
                this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.seekTo(0)
                this.castPlayer.seekTo(0)
            }


            //Start the service timer
            val intent = Intent(this, PlayerService::class.java).apply {
                action = "START_TIMER"
            }

            startService(intent)
            this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.play()
        }

    }


    /**
     * Moves to the next video in the playlist. indexOfFirst returns -1 when the video is missing,
     * so the index becomes 0 and the first video loads. From the last video the index equals the
     * size, and nothing happens.
     */
    fun next() {

        //Get current index

        var index = this.playlist.getVideos().indexOfFirst { it.getId() == this.video.getId() }
        index += 1

        if (index < this.playlist.getVideos().size) {

            this.playlist.getVideos()[index]?.let {
                // Cancels any pending progress report for the old video before setupVideo switches
                // the fields to the new one.
                this.mainHandler.removeCallbacks(this.progressTimer)
                this.setupVideo(it, this.playlist)
            }
        }
    }

    /**
     * Like next(), this cancels the pending progress timer and loads the video through
     * setupVideo. From the first video, or when the video is not found, the index is negative and
     * nothing happens.
     */
    fun previous() {
        //Get current index

        var index = this.playlist.getVideos().indexOfFirst {
            it.getId() == this.video.getId()
        }
        index--
        if (index >= 0) {
            this.playlist.getVideos()[index]?.let {
                this.mainHandler.removeCallbacks(this.progressTimer)
                this.setupVideo(it, this.playlist)
            }
        }

    }

    fun forward() {
        // Each seek control logs an analytics event before delegating to the view.
        AnalyticsService.getInstance(this).sendLog("Player forward")
        this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.forward()
    }

    fun rewind() {
        AnalyticsService.getInstance(this).sendLog("Player backward")
        this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.rewind()
    }


    fun fullscreen() {
        AnalyticsService.getInstance(this).sendLog("Player fullscreen")
        this.toggleFullscreen()
    }

    private fun showPlayBackSpeedDialog() {

        // Speed changes apply only to the local player, so the dialog is blocked during a cast
        // session.
        if (castPlayer.isCastSessionAvailable) {
            showSnack("This function is not available on Cast.")
            return
        }
        binding.speedDialog.visibility = View.VISIBLE

    }


    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        // Ended playback auto-advances. With three videos, index 1 passes 1 < 2 and calls next(),
        // while index 2 sets didEnd. An index of -1 for a missing video also calls next(), which
        // loads the first video.
        if (playbackState == Player.STATE_ENDED) {
            binding.exoPause.visibility = View.GONE
            binding.exoPlay.visibility = View.VISIBLE

            val index = this.playlist.getVideos().indexOfFirst { it.getId() == this.video.getId() }

            if (index < this.playlist.getVideos().size - 1) {
                this.next()
            } else {
                this.didEnd = true
            }
            return
        }
        // Every state change other than ended re-registers this activity for progress ticks and
        // restarts the view's updater.
        this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.setProgressListener(this)
        this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.startProgressUpdater()
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)
        if (playWhenReady) {
            binding.exoPause.visibility = View.VISIBLE
            binding.exoPlay.visibility = View.GONE
        } else {
            binding.exoPause.visibility = View.GONE
            binding.exoPlay.visibility = View.VISIBLE
        }
    }

    /**
     * Called for each position tick, with the position in milliseconds.
     */
    override fun onProgressUpdate(position: Long) {

        // While an ad plays, only the ad countdown is updated. Seek bar, captions and midroll
        // handling are skipped until the ad ends.
        if (findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.isAdPlaying() == true) {

            findViewById<TextView>(R.id.ad_remaining_time)?.visibility = View.VISIBLE
            val remaining_time =
                findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.remainingTime() ?: 0
            if (remaining_time > 0) {
                findViewById<TextView>(R.id.ad_remaining_time)?.text = convertTime(remaining_time)
            }
            return
        }

        findViewById<TextView>(R.id.ad_remaining_time)?.visibility = View.GONE

        // Max and progress are Int milliseconds taken from the Long values.
        binding.exoProgress?.max =
            this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.player()?.duration?.toInt() ?: 0
        binding.exoProgress?.progress = position.toInt()
        // The duration label shows 00:00:00 until the player reaches the ready state, since
        // duration is not known before then.
        binding.exoDuration?.text = convertTime(
            if (this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)
                    ?.player()?.playbackState == Player.STATE_READY
            )
                this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.player()?.duration ?: 0
            else
                0
        )


        //SUBTITLES (Captions)
        val currentSubtitle = this.viewModel.getCurrentSubtitle(position)
        // Captions are drawn by this activity's own TextView from view-model subtitles looked up
        // by position. INVISIBLE keeps the view's layout space when no caption applies.
        if (currentSubtitle != null) {

            findViewById<TextView>(R.id.caption_tv)?.text = currentSubtitle
            findViewById<TextView>(R.id.caption_tv)?.visibility = View.VISIBLE
        } else {

            findViewById<TextView>(R.id.caption_tv)?.text = ""
            findViewById<TextView>(R.id.caption_tv)?.visibility = View.INVISIBLE
        }


        if (this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.isShowingFullscreenControls() == true) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // Lifts the caption 300 px above the bottom while fullscreen controls are shown, so it
            // clears them. Otherwise the margin is 8 px.
            params.setMargins(0, 0, 0, 300)
            params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            findViewById<TextView>(R.id.caption_tv)?.layoutParams = params

        } else {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 0, 0, 8)
            params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            findViewById<TextView>(R.id.caption_tv)?.layoutParams = params

        }
        binding.exoPosition?.text = convertTime(position)

        //MIDROLL
        this.viewModel.getCurrentMidlink(position)?.let { midlink ->


            findViewById<TextView>(R.id.midroll_link_tv)?.text = midlink.getText()
            findViewById<TextView>(R.id.midroll_link_tv)?.setOnClickListener {
                this.sendMidrollData(
                    midlink,
                    position,
                    "midroll_link_click"
                )
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(midlink.getUrl()))
                startActivity(intent)

            }
            findViewById<TextView>(R.id.midroll_link_tv)?.visibility = View.VISIBLE

            // The show event is sent only on the first tick of a link's appearance.
            // isShowingMidroll stays true until a tick with no link resets it.
            if (!this@PlayerActivity.isShowingMidroll) {
                this.sendMidrollData(
                    midlink,
                    position,
                    "midroll_link_show"
                )
                this@PlayerActivity.isShowingMidroll = true
            }
        } ?: run {
            findViewById<TextView>(R.id.midroll_link_tv)?.visibility = View.GONE
            this.isShowingMidroll = false
        }


    }


    /**
     * Collects video, playlist and link details into an analytics bundle under the given event
     * name.
     */
    private fun sendMidrollData(midlink: LinkResponse, position: Long, event: String) {
        val params = Bundle().apply {
            putString("videoId", this@PlayerActivity.video.getId())
            putString("videoTitle", this@PlayerActivity.video.getTitle())
            putString("playlistId", this@PlayerActivity.playlist.getId())
            putString("playlistTitle", this@PlayerActivity.playlist.getTitle())
            putString("midrollTitle", midlink.getText())
            putString("midrollUrl", midlink.getUrl())
        }
        when (event) {
            "midroll_link_click" -> {
                // The position is converted to whole seconds before subtracting the link's time.
                // For example, a position of 95,400 ms with a link time of 90 gives "5".
                val timeUntilClick = (position / 1000) - midlink.getTime().toLong()
                params.putString("timeUntilClick", timeUntilClick.toString())
            }
        }

        AnalyticsService.getInstance(this).sendLog(event, params)
    }

    /**
     * Formats milliseconds as hh:mm:ss by subtracting whole hours from minutes and whole minutes
     * from seconds. For example, 3,725,000 ms gives hours 1, minutes 62 − 60 = 2 and seconds 3725
     * − 3720 = 5, so the result is "01:02:05".
     */
    fun convertTime(millis: Long): String {
        return String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(millis),
            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(millis)
            ),
            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(millis)
            )
        )
    }

    private fun setSpeed(value: Float) {

        // Re-applies the sticky immersive flags before anything else, so they are restored even
        // when a rate of 0 returns early.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        if (value == 0f) return
        AnalyticsService.getInstance(this).sendLog("Player change rate")

        this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.setPlaybackSpeed(value)
        // Only the four rates offered in the dialog have labels. Any other rate is applied to the
        // player, but the previous label stays.
        val text = when (value) {
            1f -> "1x\nspeed"
            1.25f -> "1.25x\nspeed"
            1.5f -> "1.5x\nspeed"
            2f -> "2x\nspeed"
            else -> null
        }
        if (text != null) {
            binding.exoPlaybackSpeed.text = text
        }
    }

    /**
     * Fullscreen is expressed only as a requested orientation: landscape for on, portrait for off.
     * It is blocked while casting.
     */
    fun toggleFullscreen() {
        if (castPlayer.isCastSessionAvailable) {
            showSnack("This function is not available on Cast.")
            return
        }

        if (this.fullscreen) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            this.fullscreen = false
        } else {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            this.fullscreen = true
        }
    }

    /**
     * Pairs with the receiver registration in onResume and the binding made in setupView.
     */
    override fun onDestroy() {
        unregisterReceiver(playerBroadcastReceiver)
        if (isBound) {
            unbind()
        }
        super.onDestroy()
    }

    //Setup content according to video
    fun setupVideo(videoModel: VideoModel, playlistModel: PlaylistModel) {

        val promo = viewModel.getCurrentPromo() ?: PromotionalVideoModel()

        // START and END promos are handled the same way here. Either one is given to the view only
        // when this video is the first in this.playlist and no ad is already playing.
        if (promo.getVideoPosition() == PromotionalVideoPosition.START) {

            // Reads this.playlist before it is replaced by playlistModel a few lines below.
            val firstVideoId = this.playlist.getVideos().firstOrNull()?.getId()
            if (firstVideoId == videoModel.getId()) {
                if (!this.findViewById<ExoVideoPlayer>(R.id.videoPlayer).isAdPlaying()) {
                    findViewById<ExoVideoPlayer>(R.id.videoPlayer).setPromo(promo)
                }
            }
        }
        if (promo.getVideoPosition() == PromotionalVideoPosition.END) {

            val firstVideoId = this.playlist.getVideos().firstOrNull()?.getId()

            if (firstVideoId == videoModel.getId()) {
                if (!this.findViewById<ExoVideoPlayer>(R.id.videoPlayer).isAdPlaying()) {
                    findViewById<ExoVideoPlayer>(R.id.videoPlayer).setPromo(promo)
                }
            }
        }
        this.video = videoModel
        this.playlist = playlistModel
        // Updates the data-bound layout fields for the new video.
        binding.video = video
        this.configTimer()
    }

    /**
     * Online, the player starts only after the view model's timer configuration for this video
     * emits, whatever the result. Offline, it starts immediately.
     */
    fun configTimer() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            viewModel.configTimer(video.getId()).observe(this, Observer {
                this.startPlayer()
            })
        } else {
            startPlayer()
        }

    }

    /**
     * Asks the service to show the playback notification for this video, then picks a start
     * position and plays.
     */
    fun startPlayer() {
        //Show the player notification
        val intent = Intent(this, PlayerService::class.java).apply {
            action = "SHOW_NOTIFICATION"
            putExtra("video", video as Serializable)
            putExtra("playlistSlug", playlist.getSlug())
            putExtra("isAudio", isAudio)
        }
        startService(intent)
        // Rotation resumes at the saved time and always in video mode, regardless of isAudio.
        if (rotating) {
            this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)
                .play(video, lastSecondBeforeRotating / 1000, false)
        } else {
            if (!reopen) {
                this.findViewById<ExoVideoPlayer>(R.id.videoPlayer).play(
                    video,
                    if (playlist.getLast_video_id() == video.getId()) playlist.getLast_video_position()
                    else 0, isAudio
                )
            }
        }
        // start() calls play(), which calls startTimer again before playing. Online, this path
        // therefore makes two timer requests.
        this.startTimer {
            start()
        }
    }

    /**
     * Requests the server timer for the current video and playlist slug, stores the permission and
     * popup code, then runs the callback.
     */
    fun startTimer(callback: () -> Unit) {
        val videoId = this.video.getId()
        val slug = this.playlist.getSlug()

        this.viewModel.startTimer(videoId, slug).observe(this, Observer { rawData ->
            when (rawData) {
                is Success<*> -> (rawData.data as? VideoTimerModel)?.let { timerModel ->
                    this.isAllowed = timerModel.isAllowed() || this.viewModel.hasSubscriptionLevel()
                    this.popup = timerModel.getPopup()
                    // Popup code 21 always allows playback.
                    if (this.popup == 21) {
                        this.isAllowed = true
                    }
                    // Code 21 is kept only when the time left is exactly 1200. For example,
                    // timeleft 900 with popup 21 leaves isAllowed true but clears popup to 0, so
                    // no popup shows.
                    if (timerModel.getTimeleft() != 1200 && this.popup == 21) {
                        this.popup = 0
                    }

                    // If the success payload is not a VideoTimerModel, the callback is not called
                    // at all.
                    callback()
                }

                is Failure -> {
                    callback()
                }
            }
        })
    }


    /**
     * Main-thread handler used only to cancel pending progress reports in next() and previous().
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val progressTimer = Runnable {
        this.progress()
    }

    /**
     * Reports progress to the server and marks the video watched past 75%. It is skipped entirely
     * while an ad plays.
     */
    fun progress() {
        if (findViewById<ExoVideoPlayer>(R.id.videoPlayer).isAdPlaying()) return

        // The position is sent in whole seconds and falls back to 0 when the view has no player.
        val currentPosition: Int? = this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.player()?.let {
            (it.currentPosition / 1000).toInt()
        }
        this.viewModel.progressTimer(
            this.video.getId(),
            this.playlist.getId(),
            this.playlist.getSlug(),
            currentPosition ?: 0,
            isAudio
        ).observe(this, Observer { rawData ->
            when (rawData) {
                is Success<*> -> (rawData.data as? VideoTimerModel)?.let { timerModel ->
                    this.isAllowed = timerModel.isAllowed() || viewModel.hasSubscriptionLevel()
                    this.popup = timerModel.getPopup()
                    if (this.popup == 21) {
                        this.isAllowed = true
                    }
                    this.checkPlay()
                }
            }
        })

        val progress = this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.player()?.let {
            it.currentPosition.toInt()
        }
        val duration = this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.player()?.duration?.toInt()

        progress?.let { p ->
            duration?.let { d ->
                if ((p * 100) / d > 75) {
                    if (!this.video.getWatched()) {

                        // Sent only while the video is still unwatched. Because progress runs
                        // repeatedly, it can be re-sent until the local flag turns true.
                        this.viewModel.watchedVideo(
                            this.video.getId(),
                            this.playlist.getId()
                        ).observe(this, Observer { rawData ->

                            when (rawData) {
                                is Success<*> -> {


                                    // The video counts as watched only if the server's updated
                                    // list contains its id. A Failure marks it unwatched.
                                    val updatedVideo =
                                        (rawData.data as? WatchedTimer)?.getUpdated()?.find {
                                            it.getVideo_prismic_id() == this.video.getId()
                                        }
                                    this.video.setWatched(updatedVideo != null)
                                }
                                is Failure -> {
                                    this.video.setWatched(false)
                                }
                            }

                        })

                    }
                }
            }
        }
    }

    /**
     * The popup is shown before the permission check. showPopup already pauses for any non-zero
     * code, and a false isAllowed then stops the player fully.
     */
    internal fun checkPlay(): Boolean {

        this.showPopup(this.popup)

        if (!this.isAllowed) {
            this.findViewById<ExoVideoPlayer>(R.id.videoPlayer)?.stopPlayer()
            return false
        }
        return true
    }

    /**
     * Both callbacks dismiss the fragment. The second one checks isFinishing before dismissing.
     */
    fun showMessage(message: String, showJoin: Boolean) {
        val alertMessageFragment = AlertMessageFragment.newInstance()
        alertMessageFragment.setup(
            message,
            {
                alertMessageFragment.dismiss()
            },
            showJoin
        ) {
            if (!this.isFinishing) {
                alertMessageFragment.dismiss()
            }
        }
        alertMessageFragment.show(supportFragmentManager, "MESSAGE")
    }

    /**
     * Any non-zero code pauses playback, which also stops the service timer. Dismissing the popup
     * returns result 500 to the caller and closes the player.
     */
    fun showPopup(code: Int) {
        if (code == 0) return

        val popupMessageFragment = PopupMessageFragment.newInstance()
        this.pause()

        popupMessageFragment.setup(code) {
            if (!this.isFinishing) {
                popupMessageFragment.dismiss()
            }
            setResult(500)
            finish()
        }
        popupMessageFragment.show(supportFragmentManager, "MESSAGE")
    }

    /**
     * The slide animation runs on every finish, including the one triggered by a popup.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_top, R.anim.slide_in_top)
    }

    override fun onSeek(seek: Int, value: Int) {
        // Unused

    }

    override fun onPlayerError(error: ExoPlaybackException) {
        // Playback errors are only logged. The UI and playlist state are left unchanged.
        super.onPlayerError(error)
        Log.e("PlaybackError", error.toString())
    }

}
