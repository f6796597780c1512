/*
 * A FrameLayout that wraps a supplied SimpleExoPlayer in a PlayerView with its controls hidden,
 * passes clicks on the control buttons to caller lambdas, and sends play, pause, skip and speed
 * changes to the CastPlayer when its cast session is available, otherwise to the local player.
 * init must run before the other methods, because it assigns the lateinit player, view, buttons
 * and media session connector. play(video, ...) builds a playlist that may include a promo item
 * tagged "PROMO_AD". While that item is current, isAdPlaying blocks seeking and speed changes.
 * Detaching from the window releases the media session and stops the progress loop, and attaching
 * rebuilds and restarts them.
 */
package org.quatetra.android.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.support.v4.media.session.MediaSessionCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.media.AudioAttributesCompat
import androidx.media.AudioManagerCompat
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.util.MimeTypes
import org.quatetra.android.R
import org.quatetra.android.model.PromotionalVideoModel
import org.quatetra.android.model.PromotionalVideoPosition
import org.quatetra.android.model.VideoModel
import org.quatetra.android.util.AudioFocusAwarePlayer
import org.quatetra.android.util.AudioFocusHelper
import androidx.media.AudioFocusRequestCompat

/**
 * Audio focus changes reach this view through the AudioFocusAwarePlayer overrides play, pause,
 * stop and setVolume.
 */
class ExoVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), AudioFocusAwarePlayer {
  private var audioFocusHelper: AudioFocusHelper? = null
  private var bandWidthMeter: DefaultBandwidthMeter? = null
  private lateinit var captionsButton: ImageButton
  private var promo: PromotionalVideoModel? = null
  private var runnable: Runnable? = null
  private lateinit var mFullscreenButton: FrameLayout
  private lateinit var mFullscreenIcon: ImageView
  private lateinit var mPlaybackSpeedButton: TextView
  private lateinit var mPlayButton: ImageButton
  lateinit var mMediaRouteButton: MediaRouteButton
  private var audioFocus: AudioFocusRequestCompat? = null
  private lateinit var mediaSessionConnector: MediaSessionConnector
  /**
   * True between a detach and the next attach, so the session is released only once and a fresh
   * one is built on reattach.
   */
  private var sessionReleased = false

  var currentPlayBackState = Player.STATE_IDLE
  private val defaultEventListener = object : Player.EventListener {
    override fun onPlayerError(error: ExoPlaybackException) {
      super.onPlayerError(error)
      print(error)
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, @Player.MediaItemTransitionReason reason: Int) {
      super.onMediaItemTransition(mediaItem, reason)
      // Set from the item being transitioned to, so a null item or any mediaId other than
      // "PROMO_AD" clears the flag.
      isAdPlaying=mediaItem?.mediaId == "PROMO_AD"
    }

    override fun onPlaybackStateChanged(state: Int) {
      super.onPlaybackStateChanged(state)
      // The screen stays on only while the state is neither idle nor ended and playWhenReady is
      // set; this is re-evaluated only on playback state changes.
      playerView.keepScreenOn =
        !(state == Player.STATE_IDLE || state == Player.STATE_ENDED) && exoPlayer.playWhenReady

    }
  }

  private lateinit var exoPlayer: SimpleExoPlayer
  private lateinit var playerView: PlayerView
  /**
   * The no-argument Handler binds to the looper of the thread that constructs the view.
   */
  private var progressHandler =  Handler()
  /**
   * Set once by startProgressUpdater and never cleared here; onAttachedToWindow reads it to
   * restart the loop.
   */
  private var isUpdatingProgress: Boolean = false
  var progressListener:ProgressListener? = null

  var castPlayer: CastPlayer? = null
  var didInit: Boolean = false
  var currentPlayWhenReady: Boolean = false

  var isAdPlaying: Boolean = false

  override fun isPlaying(): Boolean {
    return exoPlayer.playWhenReady
  }

  override fun setVolume(volume: Float) {
    exoPlayer.volume = volume
  }

  /**
   * Records playWhenReady at the moment stop() pauses playback.
   */
  private var lastPlaying: Boolean = false


  /**
   * onProgressUpdate receives a position in milliseconds from the self-posting runnable built in
   * init.
   */
  interface ProgressListener {
    fun onProgressUpdate(progress:Long)
    fun onSeek(from:Int,to:Int)
  }

  fun init(exoPlayer: SimpleExoPlayer) {
    this.exoPlayer = exoPlayer
    val context = context
    playerView = PlayerView(context)
    // Fast-forward and rewind steps of 30000 ms, the same step forward() and rewind() use.
    playerView.setControlDispatcher(DefaultControlDispatcher(30000, 30000))
    playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
    addView(playerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    this.audioFocusHelper = AudioFocusHelper(context)
    this.bandWidthMeter = DefaultBandwidthMeter.Builder(context).build()
    playerView.player = exoPlayer
    exoPlayer.addListener(defaultEventListener)
    // The controller stays hidden until hideFullscreenControls(true) turns it on.
    playerView.useController = false

    setBackgroundColor(Color.BLACK)
    // Each !! below throws if the controller layout lacks that id; if the controller itself is
    // missing, the lateinit buttons stay unassigned and the listener setters throw.
    val controller: PlayerControlView? = playerView.findViewById(R.id.exo_controller)
    controller?.apply {
      mFullscreenIcon = this.findViewById<ImageView>(R.id.exo_fullscreen_icon)!!
      mFullscreenButton = this.findViewById<FrameLayout>(R.id.exo_fullscreen_button)!!
      mPlaybackSpeedButton = this.findViewById<TextView>(R.id.exo_playback_speed)!!
      mPlayButton = this.findViewById<ImageButton>(R.id.exo_play)!!
      captionsButton = this.findViewById<ImageButton>(R.id.captions_button)!!
      mMediaRouteButton = this.findViewById<MediaRouteButton>(R.id.media_route_button)!!
    }

    val mediaSession = MediaSessionCompat(context, context.packageName)
    mediaSessionConnector=MediaSessionConnector(mediaSession)
    mediaSessionConnector.setPlayer(exoPlayer)
    // The session is tagged with the package name, and this flag lets it receive media button
    // events.
    mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS)


    // Reports the position of the active player (cast or local) and reschedules itself every 250 ms
    runnable = Runnable {
      // The local position is read first and replaced by the cast position only when a cast
      // session is available.
      var currentPosition = exoPlayer.currentPosition
      castPlayer?.apply {
        if (this.isCastSessionAvailable) {
          currentPosition = this.currentPosition
          progressListener?.onProgressUpdate(currentPosition)
        } else {
          progressListener?.onProgressUpdate(exoPlayer.currentPosition)
        }
      }?:progressListener?.onProgressUpdate(exoPlayer.currentPosition)

      // The runnable reposts itself through its own field, so the loop keeps going until
      // onDetachedFromWindow removes the callbacks.
      runnable?.apply {
        progressHandler.postDelayed(this,250)
      }
    }
    didInit = true
  }

  fun setOnFullscreenListener(function: (View) -> Unit) {
    mFullscreenButton.setOnClickListener { function(it) }
    mFullscreenIcon.setOnClickListener { function(it) }
  }

  fun setPlaybackSpeedListener(function: (View) -> Unit) {
    mPlaybackSpeedButton.setOnClickListener { function(it) }
  }

  fun setPlayButtonListener(function: (View) -> Unit) {
    mPlayButton.setOnClickListener { function(it) }
  }
  fun setCaptionsButtonListener(function: (View) -> Unit) {
    captionsButton.setOnClickListener { function(it) }
  }

  /**
   * The time value starts the main item directly; when it is positive, it is also multiplied by
   * 1000 for the deferred seek below.
   */
  fun play(video: VideoModel, time: Long, isAudio: Boolean) {
    val streamUrl: String = video.getStreamUrl(isAudio)
    val item: MediaItem = MediaItem.Builder().setUri(streamUrl).setMimeType(MimeTypes.APPLICATION_MP4).build()

    // A local copy lets the null check smart-cast the mutable promo property.
    val currentPromo=promo
    // stopPlayer also abandons audio focus and nulls it, so every call here requests focus again
    // further down.
    stopPlayer()
    exoPlayer.clearMediaItems()
    // The promo is queued only for a start from zero. With position START the playlist is [promo,
    // main]; with any other position it is [main, promo]. A resume plays the main item alone.
    if(currentPromo!=null && time==0L){
    val promoItem = MediaItem.Builder().setUri(currentPromo.wistiaStreamUrl).setMimeType(MimeTypes.APPLICATION_MP4).setMediaId("PROMO_AD").build()
      if(currentPromo.getVideoPosition()==PromotionalVideoPosition.START){
        exoPlayer.addMediaItem(promoItem)
        exoPlayer.addMediaItem(item)
      }else{
        exoPlayer.addMediaItem(item)
        exoPlayer.addMediaItem(promoItem)
      }
    }else{
      exoPlayer.setMediaItem(item, time)
    }

    exoPlayer.prepare()
    exoPlayer.play()


    // This reactivates the connector's current session, which may have been rebuilt in
    // onAttachedToWindow.
    val mediaSession = mediaSessionConnector.mediaSession
    mediaSession.isActive = true
    // The seek waits for READY with playWhenReady. The listener removes itself after
    // the first seek, so later rebuffering back to READY does not jump to the resume point again.
    if (time > 0) {
      // Seeks to the resume position once the player is ready, then detaches itself
      val seekOnReadyListener: Player.EventListener = object : Player.EventListener {
        override fun onPlaybackStateChanged(@Player.State state: Int) {
          super.onPlaybackStateChanged(state)
          if (state === Player.STATE_READY && exoPlayer.playWhenReady) {
            exoPlayer.seekTo(time * 1000)
            exoPlayer.removeListener(this)
          }
        }

      }
      exoPlayer.addListener(seekOnReadyListener)
    }

    if (audioFocus == null) {
      this.setAudioFocus()
    }
  }

  /**
   * Requests AUDIOFOCUS_GAIN with movie content attributes; the !! throws if init has not created
   * the helper.
   */
  private fun setAudioFocus() {
    val audioAttributions = AudioAttributesCompat.Builder().setContentType(AudioAttributesCompat.CONTENT_TYPE_MOVIE).build()

    audioFocus = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
      .setOnAudioFocusChangeListener(audioFocusHelper?.getListenerForPlayer(this)!!)
      .setAudioAttributes(audioAttributions)
      .build()
    audioFocusHelper?.requestAudioFocus(audioFocus!!)
  }

  override fun play() {
    if (audioFocus == null) {
      this.setAudioFocus()
    }
    // return leaves play() entirely, so the local player is not started while casting.
    castPlayer?.apply {
      if (this.isCastSessionAvailable) {
        playWhenReady = true
        return
      }
    }
    exoPlayer.playWhenReady = true
  }

  override fun pause() {
    castPlayer?.apply {
      if (this.isCastSessionAvailable) {
        playWhenReady = false
        return
      }
    }
    exoPlayer.playWhenReady = false
  }



  /**
   * Stop only pauses: the player stays prepared with its playlist.
   */
  override fun stop() {
    lastPlaying = exoPlayer.playWhenReady
    pause()
  }

  /**
   * This fully stops the local player and gives up audio focus; the next play call requests focus
   * again.
   */
  fun stopPlayer(){
    exoPlayer.stop()
    audioFocus?.let { audioFocusHelper?.abandonAudioFocus(it) }
    audioFocus=null
  }

  fun next(){
    exoPlayer.next()
  }
  fun previous(){
    exoPlayer.previous()
  }
  /**
   * Example: at 50000 ms the seek goes to 80000 ms. Nothing happens while the promo is playing.
   */
  fun forward(){
    if(isAdPlaying) return
    this.castPlayer?.apply {
      if (this.isCastSessionAvailable) {
        seekTo(this.currentPosition + 30000)
        return
      }
    }
    exoPlayer.seekTo(exoPlayer.currentPosition + 30000)
  }

  fun rewind(){
    if(isAdPlaying) return
    this.castPlayer?.apply {
      if (this.isCastSessionAvailable) {
        seekTo(this.currentPosition - 30000)
        return
      }
    }
    // The target is not clamped here; at 10000 ms it becomes -20000.
    exoPlayer.seekTo(exoPlayer.currentPosition -30000)
  }

  /**
   * The new listener is called right away with STATE_READY, whatever the player's real state is.
   */
  fun addListener(listener: Player.EventListener) {
    exoPlayer.addListener(listener)
    listener.onPlaybackStateChanged(Player.STATE_READY)
  }

  fun setPlaybackSpeed(speed: Float) {
    if(isAdPlaying) return
    val playbackParams = PlaybackParameters(speed)
    exoPlayer.playbackParameters = playbackParams
    castPlayer?.setPlaybackParameters(playbackParams)
    // Only these four exact float values update the label; any other speed is applied but keeps
    // the old text.
    when (speed) {
      1.0F -> mPlaybackSpeedButton.text = "1x"
      1.25F -> mPlaybackSpeedButton.text = "1.25x"
      1.5F -> mPlaybackSpeedButton.text = "1.5x"
      2.0F -> mPlaybackSpeedButton.text = "2x"
    }
  }

  fun getPlaybackSpeed(): Float {
    return exoPlayer.playbackParameters.speed
  }

  fun player():SimpleExoPlayer{
    return exoPlayer
  }
  /**
   * Passing true turns the controller and its auto-show on, and false turns both off. Before init
   * it does nothing.
   */
  fun hideFullscreenControls(hide: Boolean) {
    if(didInit){
      playerView.useController=hide
      playerView.controllerAutoShow=hide
    }
  }
  /**
   * run() executes one tick at once, and that tick schedules the rest; the flag keeps a second
   * call from starting a parallel chain.
   */
  fun startProgressUpdater(){
    if(!isUpdatingProgress) {
      runnable?.run()
      isUpdatingProgress=true
    }
  }
  fun seekTo(progress: Long) {
    if(isAdPlaying) return
    exoPlayer.seekTo(progress)
  }
  fun setPromo(promo: PromotionalVideoModel?) {
    this.promo = promo
  }
  /**
   * Both time getters return 0 before init instead of touching the lateinit player.
   */
  fun currentTime(): Long =if(didInit) exoPlayer.currentPosition else 0
  fun remainingTime(): Long =if(didInit) exoPlayer.contentDuration - exoPlayer.currentPosition else 0
  /**
   * Unlike the getters above, this is unguarded and throws before init.
   */
  fun isShowingFullscreenControls(): Boolean =playerView.isControllerVisible

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Rebuilds the session that onDetachedFromWindow released, with the same setup as init.
    if (didInit && sessionReleased) {
      val mediaSession = MediaSessionCompat(context, context.packageName)
      mediaSessionConnector = MediaSessionConnector(mediaSession)
      mediaSessionConnector.setPlayer(exoPlayer)
      mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS)
      sessionReleased = false
    }
    if (isUpdatingProgress) {
      // Removing before posting ensures that only one chain of progress ticks runs after reattach.
      runnable?.let { progressHandler.removeCallbacks(it); progressHandler.post(it) }
    }
  }

  override fun onDetachedFromWindow() {
    // Pending ticks are dropped, but isUpdatingProgress stays true, so reattaching resumes the
    // loop.
    runnable?.let { progressHandler.removeCallbacks(it) }
    if (didInit && !sessionReleased) {
      // The player is unhooked from the connector before its session is released.
      mediaSessionConnector.setPlayer(null)
      mediaSessionConnector.mediaSession.release()
      sessionReleased = true
    }
    super.onDetachedFromWindow()
  }

}
