/*
 * Drives an on-screen control bar for an ExoVideoPlayer: play and pause, skip, seek bar, time
 * labels, speed label and sharing, while the host activity switches videos and toggles fullscreen.
 * newInstance hands the player over directly and stores serializable copies of the video and
 * playlist in the arguments. onCreate rebuilds VideoModel and PlaylistModel from those copies, or
 * from saved state, before onViewCreated calls initialize to bind the views. The fragment then
 * receives player state changes and progress ticks, which update the buttons, seek bar and labels.
 * When a video ends, it marks didEnd and asks the host to play the next video in the playlist.
 */
package org.quatetra.android.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.Player
import io.realm.RealmList
import java.util.concurrent.TimeUnit.HOURS
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.MINUTES
import org.quatetra.android.databinding.FragmentVideoControlsBinding
import org.quatetra.android.model.ContentPlaylistModel
import org.quatetra.android.model.ContentVideoModel
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.model.VideoModel
import org.quatetra.android.service.AnalyticsService

class VideoControlsFragment : Fragment(), Player.EventListener, ExoVideoPlayer.ProgressListener {

  /**
   * The host activity must implement this, because onAttach throws a RuntimeException for any
   * other context.
   */
  interface OnFragmentInteractionListener {
    fun playVideo(playlist: PlaylistModel, video: VideoModel)
    fun toggleFullscreen()
  }

  /**
   * Both lateinit models are assigned only when onCreate finds both content models, so initialize
   * throws if either was missing from the bundle.
   */
  lateinit var video: VideoModel
  lateinit var playlist: PlaylistModel
  private lateinit var binding: FragmentVideoControlsBinding
  private var wasPlaying = false
  private var listener: OnFragmentInteractionListener? = null
  /**
   * Assigned only by newInstance and never written to the bundle; every use goes through ?., so
   * when this is null the controls do nothing.
   */
  private var player: ExoVideoPlayer? = null
  /**
   * Set when playback reaches STATE_ENDED and cleared by play, which then restarts from position
   * 0.
   */
  private var didEnd: Boolean = false
  /**
   * These serializable copies are what onSaveInstanceState writes, so the models can be rebuilt
   * after recreation.
   */
  var contentVideo: ContentVideoModel? = null
  var contentPlaylist: ContentPlaylistModel? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Saved state takes precedence over the arguments; both use the same PLAYLIST and VIDEO keys
    // written by newInstance and onSaveInstanceState.
    val data = savedInstanceState ?: arguments
    data?.apply {
      contentPlaylist = getSerializable("PLAYLIST") as ContentPlaylistModel?
      contentVideo = getSerializable("VIDEO") as ContentVideoModel?
      wasPlaying = getBoolean("WAS_PLAYING")
    }

    // Any null field falls back to an empty string, zero or false, so the rebuilt models never
    // hold nulls except author.
    if (contentPlaylist != null && contentVideo != null) {
      video = VideoModel(
          id = contentVideo?.id ?: "",
          title = contentVideo?.title ?: "",
          description = contentVideo?.description ?: "",
          slug = contentVideo?.slug ?: "",
          playlist_id = contentVideo?.playlist_id ?: "",
          order_in_playlist = contentVideo?.order_in_playlist ?: 0,
          wistia_id = contentVideo?.wistia_id ?: "",
          wistia_stream_url = contentVideo?.wistia_stream_url ?: "",
          audio_url = contentVideo?.audio_url ?: "",
          cover_image_url = contentVideo?.cover_image_url ?: "",
          cover_image_backup = contentVideo?.cover_image_backup ?: "",
          video_length_seconds = contentVideo?.video_length_seconds ?: 0,
          video_length_text = contentVideo?.video_length_text ?: "",
          transcript_full = contentVideo?.transcript_full ?: "",
          transcript_teaser = contentVideo?.transcript_teaser ?: ""
      )

      playlist = PlaylistModel(
          id = contentPlaylist?.id ?: "",
          title = contentPlaylist?.title ?: "",
          description = contentPlaylist?.description ?: "",
          slug = contentPlaylist?.slug ?: "",
          image = contentPlaylist?.image ?: "",
          videos = RealmList<VideoModel>().apply { addAll(contentPlaylist?.videos
              ?.toTypedArray() ?: arrayOf()) },
          author = contentPlaylist?.author,
          subscriptionLevel = contentPlaylist?.subscriptionLevel ?: 0,
          isNew = contentPlaylist?.isNew ?: false,
          percentage = contentPlaylist?.percentage ?: 0.0f,
          last_video_id = contentPlaylist?.last_video_id ?: "",
          last_video_position = contentPlaylist?.last_video_position ?: 0L)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.apply {
      putSerializable("PLAYLIST", contentPlaylist)
      putSerializable("VIDEO", contentVideo)
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    binding = FragmentVideoControlsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initialize()
  }

  override fun onDestroyView() {
    // Unregisters this fragment so the player stops calling back into a binding whose view is
    // gone.
    player?.player()?.removeListener(this)
    super.onDestroyView()
  }

  fun initialize() {
    binding.author = playlist.author
    binding.video = video

    binding.exoPause.setOnClickListener { pause() }
    binding.exoPlay.setOnClickListener { play() }
    binding.exoForward.setOnClickListener { forward() }
    binding.exoRewind.setOnClickListener { rewind() }
    binding.exoFullscreenButton.setOnClickListener { fullscreen() }
    binding.exoPlaybackSpeed.setOnClickListener { showPlayBackSpeedDialog() }

    binding.exoProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
      override fun onStartTrackingTouch(seekBar: SeekBar?) {}
      override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar?.progress?.toLong()?.let { player?.seekTo(it) }
      }
    })

    // The starting button state mirrors the player: Pause shows only while it is set to play when
    // ready.
    if (player != null && player!!.currentPlayWhenReady) {
      binding.exoPause.visibility = View.VISIBLE
      binding.exoPlay.visibility = View.GONE
    } else {
      binding.exoPause.visibility = View.GONE
      binding.exoPlay.visibility = View.VISIBLE
    }
    player?.addListener(this)
    // Playback starts as soon as the controls are bound, whatever state the player was in.
    player?.player()?.playWhenReady = true
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is VideoControlsFragment.OnFragmentInteractionListener) {
      listener = context
    } else {
      throw RuntimeException(
          "$context must implement OnFragmentInteractionListener")
    }
  }

  fun pause() {
    player?.pause()
  }

  fun play() {
    // After the video ended, playing again starts from the beginning
    if (didEnd) {
      didEnd = false
      // Seeks to 0 so that Play after the end replays the video instead of staying at its end.
      player?.seekTo(0)
    }
    player?.play()
  }

  fun next() {
    // indexOfFirst gives -1 when the current id is absent, so index becomes 0 and the first video
    // plays; for three videos with the current one at index 2, index is 3 and nothing happens.
    val index = playlist.videos.indexOfFirst { it.id == video.id } + 1
    if (index < playlist.videos.size) {
      playlist.videos[index]?.apply {
        listener?.playVideo(playlist, this)
      }
    }
  }

  fun previous() {
    // At index 0 the result is -1, and for an absent id it is -2; both fail the check, so nothing
    // plays.
    val index = playlist.videos.indexOfFirst { it.id == video.id } - 1
    if (index >= 0) {
      playlist.videos[index]?.apply { listener?.playVideo(playlist, this) }
    }
  }

  fun forward() {
    context?.let { AnalyticsService.getInstance(it).sendLog("Player forward") }
    player?.forward()
  }

  fun rewind() {
    context?.let { AnalyticsService.getInstance(it).sendLog("Player backward") }
    player?.rewind()
  }

  fun fullscreen() {
    context?.let { AnalyticsService.getInstance(it).sendLog("Player fullscreen") }
    listener?.toggleFullscreen()
  }

  fun showPlayBackSpeedDialog() {
    // The cast to HomeActivity throws ClassCastException if the fragment is hosted by another
    // activity.
    PlayerSpeedFragment
        .newInstance().show((lifecycleActivity as HomeActivity).supportFragmentManager, "SPEED")
  }

  fun share() {
    // The shared text combines the video title with a link built from the playlist slug.
    val body = "${video.title}| Sample Studio\n https://www.sample-studio.example/playlist/${playlist.slug}"
    // ACTION_SEND with a text/plain type lets any app that accepts plain text receive the body.
    val sendIntent: Intent = Intent().apply {
      action = Intent.ACTION_SEND
      putExtra(Intent.EXTRA_TEXT, body)
      type = "text/plain"
    }
    startActivity(sendIntent)
  }

  override fun onSeek(from: Int, to: Int) {

  }

  override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
    super.onPlayerStateChanged(playWhenReady, playbackState)
    // At the end the Play button is shown and didEnd is set, so a later Play rewinds first.
    if (playbackState == Player.STATE_ENDED) {
      binding.exoPause.visibility = View.GONE
      binding.exoPlay.visibility = View.VISIBLE
      didEnd = true
      // Advance to the next video unless this was the last one
      val currentIndex = playlist.videos.indexOfFirst { it.id == video.id }
      // Example: with four videos and the current one at index 3, 3 < 3 is false and playback
      // stops; at index 1 next() recomputes the index and plays video 2.
      if (currentIndex < playlist.videos.size - 1) next()
    } else {
      // Re-registers as progress listener and restarts the updater on every change that is not the
      // end, so ticks resume after buffering or seeking.
      player?.setProgressListener(this)
      player?.startProgressUpdater()
      if (playWhenReady) {
        binding.exoPause.visibility = View.VISIBLE
        binding.exoPlay.visibility = View.GONE
      } else {
        binding.exoPause.visibility = View.GONE
        binding.exoPlay.visibility = View.VISIBLE
      }
    }
  }

  override fun onProgressUpdate(progress: Long) {
    // The seek bar works in milliseconds: max is the duration and progress is the position, both
    // narrowed to Int.
    binding.exoProgress.max = player?.player()?.duration?.toInt() ?: 0
    binding.exoProgress.progress = progress.toInt()

    // The total is shown only in STATE_READY; any other state shows 00:00:00.
    val duration = if (player?.player()?.playbackState == Player.STATE_READY) player?.player()?.duration ?: 0L else 0L
    binding.exoDuration.text = convertTime(duration)
    binding.exoPosition.text = convertTime(progress)
    binding.executePendingBindings()
  }

  /**
   * Example: 3,725,000 ms gives 1 hour, then 62 − 60 = 2 minutes, then 3,725 − 3,720 = 5 seconds,
   * so the result is "01:02:05"; hours are not capped at two digits.
   */
  fun convertTime(millis: Long) =
      String.format("%02d:%02d:%02d", MILLISECONDS.toHours(millis),
          MILLISECONDS.toMinutes(millis) - HOURS.toMinutes(MILLISECONDS.toHours(millis)),
          MILLISECONDS.toSeconds(millis) - MINUTES.toSeconds(MILLISECONDS.toMinutes(millis)))

  /**
   * Only the analytics log and the label change here; any speed other than 1, 1.25, 1.5 or 2
   * leaves the label unchanged.
   */
  fun changePlaybackSpeed(speed: Float) {
    context?.let { AnalyticsService
        .getInstance(it).sendLog("Player change rate") }
    if (speed == 1f) {
      binding.exoPlaybackSpeed.text = "1x\nspeed"
    } else if (speed == 1.25f) {
      binding.exoPlaybackSpeed.text = "1.25x\nspeed"
    } else if (speed == 1.5f) {
      binding.exoPlaybackSpeed.text = "1.5x\nspeed"
    } else if (speed == 2f) {
      binding.exoPlaybackSpeed.text = "2x\nspeed"
    }
  }

  companion object {
    /**
     * The player is set directly on the fragment, while the models go through the arguments so
     * that onCreate can rebuild them.
     */
    @JvmStatic fun newInstance(player: ExoVideoPlayer?, videoModel: VideoModel, playlistModel: PlaylistModel): VideoControlsFragment {
      val fragment = VideoControlsFragment()
      fragment.player = player
      val video = ContentVideoModel(
        id = videoModel.id,
        title = videoModel.title,
        description = videoModel.description,
        slug = videoModel.slug,
        playlist_id = videoModel.playlist_id,
        order_in_playlist = videoModel.order_in_playlist,
        wistia_id = videoModel.wistia_id,
        wistia_stream_url = videoModel.wistia_stream_url,
        audio_url = videoModel.audio_url,
        cover_image_url = videoModel.cover_image_url,
        cover_image_backup = videoModel.cover_image_backup,
        video_length_seconds = videoModel.video_length_seconds,
        video_length_text = videoModel.video_length_text,
        transcript_full = videoModel.transcript_full,
        transcript_teaser = videoModel.transcript_teaser)

      // videos.toList() takes a snapshot, so later changes to the playlist's list are not
      // reflected.
      val plalist = ContentPlaylistModel(
        id = playlistModel.id,
        title = playlistModel.title,
        description = playlistModel.description,
        slug = playlistModel.slug,
        image = playlistModel.image,
        videos = playlistModel.videos.toList(),
        author = playlistModel.author,
        subscriptionLevel = playlistModel.subscriptionLevel,
        isNew = playlistModel.isNew,
        percentage = playlistModel.percentage,
        last_video_id = playlistModel.last_video_id,
        last_video_position = playlistModel.last_video_position
      )

      // These keys must match the ones read in onCreate and written in onSaveInstanceState.
      val args = Bundle()
      args.putSerializable("PLAYLIST", plalist)
      args.putSerializable("VIDEO", video)
      fragment.arguments = args
      return fragment
    }
  }
}
