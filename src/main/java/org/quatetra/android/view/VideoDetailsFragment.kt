/*
 * Shows one video of a playlist with description, transcript and comment tabs, plus play, share
 * and download controls. newInstance turns the video and playlist into serializable content models
 * stored in the arguments. onCreate rebuilds working VideoModel and PlaylistModel copies from
 * those models, reading saved state first. onViewCreated runs initialize only when both content
 * models are present; initialize binds the views, wires the tab buttons and comment callbacks,
 * loads comments and sets the download button state. Download progress arrives through a broadcast
 * receiver registered in onResume, and each comment action goes through CommentViewModel LiveData
 * and then refreshes the adapter.
 */
package org.quatetra.android.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.realm.RealmList
import java.util.Observer
import org.quatetra.android.R
import org.quatetra.android.databinding.FragmentVideoDetailsBinding
import org.quatetra.android.extensions.showSnack
import org.quatetra.android.extensions.stripHtml
import org.quatetra.android.model.CommentModel
import org.quatetra.android.model.ContentPlaylistModel
import org.quatetra.android.model.ContentVideoModel
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.model.VideoModel
import org.quatetra.android.network.Failure
import org.quatetra.android.network.Success
import org.quatetra.android.service.AnalyticsService
import org.quatetra.android.ui.main.SendCommentView
import org.quatetra.android.util.BroadcastResponse
import org.quatetra.android.util.BroadcastType
import org.quatetra.android.util.DownloadBroadcastReceiver
import org.quatetra.android.view.widget.DownloadButton
import org.quatetra.android.view.widget.DownloadState
import org.quatetra.android.viewmodel.CommentViewModel
import org.quatetra.android.viewmodel.PlaylistViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class VideoDetailsFragment : Fragment(), DownloadButton.OnClickListener {

    /**
     * Contract the host must meet: onAttach throws unless the attaching context implements it, and
     * playVideo hands it the current playlist and video with isAudio set to false.
     */
    interface OnFragmentInteractionListener {
        fun playVideo(playlist: PlaylistModel, video: VideoModel, isAudio: Boolean)
    }

    /**
     * Assigned in onAttach, which throws instead of leaving this null when the context does not
     * implement the interface.
     */
    private var listener: OnFragmentInteractionListener? = null
    private lateinit var binding: FragmentVideoDetailsBinding

    /**
     * Carried through the arguments and saved state under the key "hideLoading", the same key that
     * newInstance writes.
     */
    private var hideLoading = false

    /**
     * Serializable forms of the video and playlist, kept so onSaveInstanceState can write them
     * back; they stay null until onCreate finds them in a bundle.
     */
    var contentVideo: ContentVideoModel? = null
    var contentPlaylist: ContentPlaylistModel? = null
    /**
     * Working model built from contentVideo in onCreate; a default-constructed instance remains if
     * there was no bundle.
     */
    var video: VideoModel = VideoModel()
    /**
     * Working model built from contentPlaylist in onCreate; a default-constructed instance remains
     * if there was no bundle.
     */
    var playlist: PlaylistModel = PlaylistModel()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes priority over arguments, so a recreated fragment uses what
        // onSaveInstanceState wrote; both bundles use the same three keys.
        val bundle = savedInstanceState ?: arguments
        if (bundle != null) {
            hideLoading = bundle.getBoolean("hideLoading")
            // The nullable cast turns a missing key into null, and each field below then falls
            // back to "", 0 or false; a missing "VIDEO" entry gives a video whose id and slug are
            // both "".
            contentPlaylist = bundle.getSerializable("PLAYLIST") as ContentPlaylistModel?
            contentVideo = bundle.getSerializable("VIDEO") as ContentVideoModel?
            video = VideoModel(
                id = (contentVideo?.id ?: ""),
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
            // isDownloaded is not a constructor parameter here, so it is copied separately, as
            // newInstance also does in the other direction.
            video.isDownloaded = contentVideo?.isDownloaded ?: false
            // Spreads the playlist's plain list into a RealmList; a null playlist or a null video
            // list gives an empty RealmList.
            val videos = RealmList<VideoModel>(*(contentPlaylist?.videos?.toTypedArray() ?: emptyArray<VideoModel>()))
            playlist = PlaylistModel(
                id = (contentPlaylist?.id ?: ""),
                title = contentPlaylist?.title ?: "",
                description = contentPlaylist?.description ?: "",
                slug = contentPlaylist?.slug ?: "",
                image = contentPlaylist?.image ?: "",
                videos = videos,
                author = contentPlaylist?.author,
                subscriptionLevel = contentPlaylist?.subscriptionLevel ?: 0,
                isNew = contentPlaylist?.isNew ?: false,
                percentage = contentPlaylist?.percentage ?: 0f,
                last_video_id = contentPlaylist?.last_video_id ?: "",
                last_video_position = contentPlaylist?.last_video_position ?: 0L
            )
        }
    }

    /**
     * Resolved through Koin's getViewModel on first access only, so nothing is created until
     * initialize or a download callback touches it.
     */
    val playlistViewModel: PlaylistViewModel by lazy {
        getViewModel<PlaylistViewModel>()
    }

    /**
     * Lazily resolved comment view model; initialize gives it the playlist and video ids before
     * the first comment request.
     */
    val viewModel: CommentViewModel by lazy {
        getViewModel<CommentViewModel>()
    }

    /**
     * Created in initRecycler; fetchComments and saveComment assign adapter.comments, so they
     * depend on initialize calling initRecycler before fetchComments.
     */
    lateinit var adapter: CommentAdapter

    private lateinit var recyclerView: RecyclerView
    /**
     * A single receiver instance is reused across every resume and pause cycle.
     */
    private val downloadBroadcastReceiver = DownloadBroadcastReceiver()

    override fun onResume() {
        super.onResume()

        // One filter per action string: "DOWNLOADED", "PROGRESS" and "CANCEL"; each is registered
        // with the same receiver below.
        val downloadFilter = IntentFilter()
        downloadFilter.addAction("DOWNLOADED")
        val progressFilter = IntentFilter()
        progressFilter.addAction("PROGRESS")
        val cancelFilter = IntentFilter()
        cancelFilter.addAction("CANCEL")
        // Hands downloadObserver to the receiver so broadcast responses reach it. The observer
        // property is declared below but is initialised at construction, so it is already set when
        // onResume runs.
        downloadBroadcastReceiver.observe(downloadObserver)
        context?.registerReceiver(downloadBroadcastReceiver, downloadFilter)
        context?.registerReceiver(downloadBroadcastReceiver, progressFilter)
        context?.registerReceiver(downloadBroadcastReceiver, cancelFilter)

    }

    /**
     * java.util.Observer callback whose payload must be a BroadcastResponse, since any other type
     * throws ClassCastException on the cast. It uses binding, which exists by then because the
     * receiver is only registered in onResume, after the view has been created.
     */
    private val downloadObserver = Observer { _, data ->
        val response = data as BroadcastResponse
        when (response.state) {
            BroadcastType.PROGRESS -> {
                // Stores the progress on this fragment's video before pushing it to the button, so
                // video.progress tracks the latest broadcast.
                video.progress = response.video.progress
                binding.downloadButton.setState(DownloadState.DOWNLOADING)
                binding.downloadButton.progress(video.progress)
            }
            BroadcastType.CANCELLED -> {
                binding.downloadButton.setState(DownloadState.IDLE)
            }
            BroadcastType.DOWNLOADED -> {
                binding.downloadButton.setState(DownloadState.DOWNLOADED)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so broadcasts are only received while the
        // fragment is resumed.
        context?.unregisterReceiver(downloadBroadcastReceiver)
    }

    /**
     * Writes the content models rather than the working models; onCreate rebuilds video and
     * playlist from these same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("hideLoading", hideLoading)
        outState.putSerializable("PLAYLIST", contentPlaylist)
        outState.putSerializable("VIDEO", contentVideo)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, and initialize and downloadObserver both dereference it, so neither
        // may run before this.
        binding = FragmentVideoDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without both content models the view stays unbound, and no listeners, comments or
        // download state are set up.
        if (contentPlaylist != null && contentVideo != null) {
            initialize()
        }
    }

    /**
     * Set true at the end of initialize and reset when the view is destroyed.
     */
    var didInit = false
    override fun onDestroyView() {
        super.onDestroyView()
        didInit = false
    }

    /**
     * Toggle for the show-more button; it starts false, meaning the teaser is visible and the full
     * transcript is hidden.
     */
    private var showTranscript = false
    private fun initialize() {
        binding.author = playlist.author

        binding.video = video
        // HTML is stripped first, then LinkMovementMethod lets link spans in the text receive
        // taps; the same pattern repeats for the description and the teaser.
        binding.transcriptFull.text = video.transcript_full.stripHtml()
        binding.transcriptFull.movementMethod = LinkMovementMethod.getInstance()
        binding.transcriptFull.linksClickable = true

        binding.descriptionTv.text = video.description.stripHtml()
        binding.descriptionTv.movementMethod = LinkMovementMethod.getInstance()
        binding.descriptionTv.linksClickable = true

        binding.transcriptTeaser.text = video.transcript_teaser.stripHtml()
        binding.transcriptTeaser.movementMethod = LinkMovementMethod.getInstance()
        binding.transcriptTeaser.linksClickable = true

        binding.baseUrl = "https://www.story-studio.example/static"
        // Each tap flips showTranscript; when true, the full transcript replaces the teaser and
        // the label reads "SHOW LESS"; when false, the teaser returns with "SHOW MORE".
        binding.showMoreButton.setOnClickListener {
            showTranscript = !showTranscript
            if (showTranscript) {
                binding.transcriptTeaser.visibility = View.GONE
                binding.transcriptFull.visibility = View.VISIBLE
                binding.showMoreButton.text = "SHOW LESS"
            } else {
                binding.transcriptTeaser.visibility = View.VISIBLE
                binding.transcriptFull.visibility = View.GONE
                binding.showMoreButton.text = "SHOW MORE"
            }
        }

        // The Description tab starts underlined, which marks it as the selected tab.
        binding.showDescriptionButton.paintFlags = binding.showDescriptionButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Shared tab handler that clears the underline from all three tab buttons, underlines the
        // tapped one and then swaps cards through changeTab. The xor runs only when the bit is
        // set, so a bit that is already clear stays clear; an unconditional xor would set it
        // again.
        val onTabClick = View.OnClickListener {
            val button = it as Button
            if (binding.showDescriptionButton.paintFlags and Paint.UNDERLINE_TEXT_FLAG == Paint.UNDERLINE_TEXT_FLAG) {
                binding.showDescriptionButton.paintFlags = binding.showDescriptionButton.paintFlags xor Paint.UNDERLINE_TEXT_FLAG
            }
            if (binding.showTranscriptButton.paintFlags and Paint.UNDERLINE_TEXT_FLAG == Paint.UNDERLINE_TEXT_FLAG) {
                binding.showTranscriptButton.paintFlags = binding.showTranscriptButton.paintFlags xor Paint.UNDERLINE_TEXT_FLAG
            }
            if (binding.showCommentsButton.paintFlags and Paint.UNDERLINE_TEXT_FLAG == Paint.UNDERLINE_TEXT_FLAG) {
                binding.showCommentsButton.paintFlags = binding.showCommentsButton.paintFlags xor Paint.UNDERLINE_TEXT_FLAG
            }
            button.paintFlags = button.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            changeTab(button)
        }
        binding.showDescriptionButton.setOnClickListener(onTabClick)
        binding.showTranscriptButton.setOnClickListener(onTabClick)
        binding.showCommentsButton.setOnClickListener(onTabClick)

        binding.playVideo.setOnClickListener {
            playVideo()
        }
        // This fragment receives the download, cancel and delete callbacks, each of which acts on
        // video.
        binding.downloadButton.addOnClickListener(this)
        // Applies the data-binding variables set above immediately, instead of waiting for the
        // next frame.
        binding.executePendingBindings()


        // Both ids are assigned before any comment request below is made.
        viewModel.playlistId = playlist.id
        viewModel.videoId = video.id

        // Events
        val shareButton: Button? = view?.findViewById(R.id.shareButton)
        // Looked up by id with safe calls, so a layout without these views skips the wiring; the
        // listener's second argument is ignored.
        val sendCommentView: SendCommentView? = view?.findViewById(R.id.send_comment)
        sendCommentView?.setButtonListener { comment, _ ->
            saveComment(comment)
        }
        shareButton?.setOnClickListener { share() }

        // Starts with an empty adapter so that the fetchComments callback has an adapter to fill.
        initRecycler(emptyList())
        fetchComments()

        // Download state precedence: already among the playlist's downloaded videos, then in
        // progress in the download repository, otherwise idle.
        playlistViewModel.playlist = playlist
        val downloadedPlaylist = playlistViewModel.fetchDownloadedVideos(playlist.id)
        if (downloadedPlaylist.find { it.id == video.id } != null) {
            binding.downloadButton.setState(DownloadState.DOWNLOADED)
        } else if (playlistViewModel.downloadRepository.isDownloading(video)) {
            binding.downloadButton.setState(DownloadState.DOWNLOADING)
        } else {
            binding.downloadButton.setState(DownloadState.IDLE)
        }

        context?.let {
            AnalyticsService.getInstance(it).sendLog("Video")
        }
        // Visibility depends on viewModel.allowDownload() and is evaluated once for each
        // initialize.
        binding.downloadButton.visibility = if (viewModel.allowDownload()) View.VISIBLE else View.GONE

        didInit = true
    }

    /**
     * Clears the stored current video, stores this video and playlist, then passes them to the
     * host as video playback (isAudio false).
     */
    fun playVideo() {
        playlistViewModel.repository.deleteCurrentVideo()
        playlistViewModel.repository.saveCurrentVideo(video)
        playlistViewModel.repository.saveCurrentPlaylist(playlist)
        listener?.playVideo(playlist, video, false)
    }

    /**
     * Dispatches on the button's text, which must exactly match "Description", "Transcript" or
     * "Comments"; any other text leaves all three cards as they are. Each branch shows one card
     * and hides the other two.
     */
    fun changeTab(button: Button) {
        when (button.text) {
            "Description" -> {
                binding.descriptionCard.visibility = View.VISIBLE
                binding.transcriptCard.visibility = View.GONE
                binding.commentsCard.visibility = View.GONE
            }
            "Transcript" -> {
                // Starts the access check on first use, but the condition below reads the flag as
                // it stands now; when the check succeeds it calls changeTab again with the
                // transcript button, which re-evaluates the flag.
                hasTranscriptAccess()
                binding.descriptionCard.visibility = View.GONE
                if (!playlistViewModel.hasTranscriptAccess) {
                    // Without access, both transcript views show the no-access string and the
                    // show-more toggle is hidden.
                    binding.transcriptTeaser.text = getString(R.string.no_transcript_access)
                    binding.transcriptFull.text = getString(R.string.no_transcript_access)
                    binding.showMoreButton.visibility = View.GONE
                }
                binding.transcriptCard.visibility = View.VISIBLE
                binding.commentsCard.visibility = View.GONE
            }
            "Comments" -> {
                context?.let {
                    AnalyticsService.getInstance(it).sendLog("Comments")
                }
                binding.descriptionCard.visibility = View.GONE
                binding.transcriptCard.visibility = View.GONE
                binding.commentsCard.visibility = View.VISIBLE
            }

        }
    }

    var didCheckTranscriptAccess = false
    /**
     * One-shot check: didCheckTranscriptAccess becomes true only on Success with non-null data, so
     * a failure or a null result leaves it false and the next Transcript tap requests again.
     */
    private fun hasTranscriptAccess() {
        if (!didCheckTranscriptAccess) {
            playlistViewModel.getTranscriptAccess(video.slug).observe(this) {
                when (it) {
                    is Success -> {
                        val data = it.data
                        if (data != null) {
                            didCheckTranscriptAccess = true
                            playlistViewModel.hasTranscriptAccess = data.hasAccess
                            changeTab(binding.showTranscriptButton)
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves the playlist first, then fetches the full video by slug and stamps it with the current
     * playlist id before handing it to the download; results other than Success are ignored.
     */
    fun onVideoDownload(video: VideoModel) {
        playlistViewModel.savePlaylist(playlist)
        playlistViewModel.fetchVideo(video.slug).observe(this) {
            when (it) {
                is Success<VideoModel> -> {
                    it.data.playlist_id = playlist.id
                    playlistViewModel.downloadVideo(it.data)
                }
            }
        }
    }

    private fun initRecycler(comments: List<CommentModel>) {
        // requireView throws if there is no view; it is safe here only because initialize runs
        // from onViewCreated.
        val view: View = this.requireView()
        recyclerView = view.findViewById(R.id.comments_recycler)
        // Adapter callbacks, in order: report, delete and reply; the reply callback also hides the
        // view that was tapped.
        adapter = CommentAdapter(comments, viewModel.userRepository, { comment ->
            reportComment(comment)
        }, { comment ->
            deleteComment(comment)
        }, { comment, view ->
            replyComment(comment)
            // after reply comment we should disable a reply button
            view.visibility = View.GONE
        })
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    private fun replyComment(comment: CommentModel) {
        // On success with non-null data, the list is reloaded through fetchComments rather than
        // taken from the reply's result; a failure changes nothing.
        viewModel.reply(comment).observe(this) {
            when (it) {
                is Success<List<CommentModel>> -> {
                    if (it.data != null) {
                        fetchComments()
                    }
                }

                is Failure -> {

                }
            }
        }
    }

    fun fetchComments() {
        // Replaces the adapter's list wholesale and redraws all rows; null data leaves the current
        // list in place.
        viewModel.content().observe(this) {
            when (it) {
                is Success<List<CommentModel>> -> {
                    val data = it.data
                    if (data != null) {
                        adapter.comments = data
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    private fun saveComment(comment: CommentModel) {
        // Unlike reply and delete, the saved result's list is shown directly without fetching
        // again; null data is ignored.
        viewModel.save(comment).observe(this) {
            when (it) {
                is Success<List<CommentModel>> -> {
                    val data = it.data
                    if (data != null) {
                        adapter.comments = data
                        adapter.notifyDataSetChanged()
                    }
                }

                is Failure -> {

                }
            }
        }
    }

    /**
     * Confirmation dialog: "Yes" reports the comment and, on success, shows a snackbar on the
     * activity and reloads the comments; "No" only dismisses.
     */
    private fun reportComment(comment: CommentModel) {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle("Report comment")
            builder.setMessage("Do you want to report this comment?")
            val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        viewModel.report(comment).observe(this) {
                            when (it) {
                                is Success -> {
                                    activity?.let { it.showSnack("Comment reported") }
                                    fetchComments()
                                }
                                is Failure -> {
                                }
                            }
                        }
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        dialog.dismiss()
                    }
                }
            }
            builder.setPositiveButton("Yes", dialogClickListener)
            builder.setNegativeButton("No", dialogClickListener)

            val dialog = builder.create()
            dialog.show()
        }

    }

    /**
     * Confirmation dialog: "Yes" deletes the comment and reloads the list on success; "No" only
     * dismisses. Failures change nothing.
     */
    private fun deleteComment(commentModel: CommentModel) {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle("Delete comment")
            builder.setMessage("Do you want to delete this comment?")
            val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        viewModel.delete(commentModel).observe(this) {
                            when (it) {
                                is Success<List<CommentModel>> -> {
                                    fetchComments()
                                }
                                is Failure -> {
                                }
                            }
                        }
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        dialog.dismiss()
                    }
                }
            }
            builder.setPositiveButton("Yes", dialogClickListener)
            builder.setNegativeButton("No", dialogClickListener)

            val dialog = builder.create()
            dialog.show()
        }
    }

    private fun cancelDownload(video: VideoModel) {
        playlistViewModel.cancelDownload(video)
    }

    private fun deleteVideo(video: VideoModel) {
        // After deleting, the downloaded playlist is fetched again through the view model.
        playlistViewModel.deleteVideo(video)
        playlistViewModel.fetchDownloadedPlaylist()
    }

    /**
     * Builds plain text from the video title, a label, a newline and a playlist web address ending
     * in playlist.slug, then sends it with ACTION_SEND after logging a "Share" event.
     */
    fun share() {
        val shareContent: String = video.title + "| Story Studio" + "\n " + "https://www.story-studio.example/playlist/" + playlist.slug
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent)
        sendIntent.type = "text/plain"
        context?.let {
            AnalyticsService.getInstance(it).sendLog("Share")
        }
        startActivity(sendIntent)

    }

    /**
     * DownloadButton callbacks; each one acts on this fragment's current video.
     */
    override fun onCancelClickListener() {
        cancelDownload(video)
    }

    /**
     * Starts the download flow in onVideoDownload, which saves the playlist before fetching the
     * video.
     */
    override fun onDownloadClickListener() {


        onVideoDownload(video)
    }

    /**
     * Deletes the stored video and then refreshes the downloaded playlist.
     */
    override fun onDeleteClickListener() {
        deleteVideo(video)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // NOTE: delegate the permission handling to generated function
        VideoDetailsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    companion object {

        /**
         * Converts both models into serializable content models under the same keys that onCreate
         * reads, so the two conversions must stay field for field in step. For example, the
         * playlist's videos become a plain list through toList here and are spread back into a
         * RealmList in onCreate.
         */
        @JvmStatic
        fun newInstance(
                videoModel: VideoModel,
                playlistModel: PlaylistModel,
                hideLoading: Boolean = false
        ) =
                VideoDetailsFragment().apply {
                    val cv = ContentVideoModel(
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
                        transcript_teaser = videoModel.transcript_teaser
                    )
                    // isDownloaded is outside the constructor, so it is copied separately, just as
                    // onCreate copies it back.
                    cv.isDownloaded = videoModel.isDownloaded
                    val cp = ContentPlaylistModel(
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
                    // hideLoading defaults to false when the caller omits it.
                    arguments = Bundle().apply {
                        putBoolean("hideLoading", hideLoading)
                        putSerializable("PLAYLIST", cp)
                        putSerializable("VIDEO", cv)
                    }
                }
    }
}
