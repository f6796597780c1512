/*
 * Shows one playlist screen, loaded either from the network by slug or from locally downloaded
 * data, depending on which `newInstance` factory built the fragment. `onCreate` reads the
 * arguments. `onViewCreated` then calls `fetch` or `fetchDownloaded`, and both fill the binding,
 * `viewModel.playlist` and `viewModel.videos`, then build the list adapter. While the fragment is
 * resumed, local broadcasts about download progress and the download waitlist change the progress
 * of matching items in `viewModel.videos` and redraw rows. Row taps arrive through
 * `VideoAdapter.VideoRowClickListener` and go either to the view model or to the host activity
 * through `OnFragmentInteractionListener`, which `onAttach` requires.
 */
package org.quatetra.android.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Observable
import java.util.Observer
import org.quatetra.android.R
import org.quatetra.android.databinding.FragmentPlaylistBinding
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.model.VideoModel
import org.quatetra.android.network.Success
import org.quatetra.android.service.AnalyticsService
import org.quatetra.android.util.BroadcastResponse
import org.quatetra.android.util.BroadcastType
import org.quatetra.android.util.DownloadBroadcastReceiver
import org.quatetra.android.viewmodel.PlaylistViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import permissions.dispatcher.PermissionRequest

class PlaylistFragment : Fragment(), VideoAdapter.VideoRowClickListener {
    /**
     * Resolved through Koin's `getViewModel` on first access, which may be from a broadcast
     * handler as well as from the view setup.
     */
    val viewModel: PlaylistViewModel by lazy { getViewModel<PlaylistViewModel>() }
    /**
     * True only when the playlist-based factory created the fragment; it selects the downloaded
     * path throughout.
     */
    var isFromDownloads: Boolean = false
    /**
     * Assigned in `onCreate` only when arguments exist; reading it otherwise throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var slug: String
    /**
     * Assigned by `fetch` or `fetchDownloaded`; `initRecycler`, `onVideoDownload`, `onVideoClick`
     * and `deleteVideo` read it, so they depend on a completed load.
     */
    lateinit var playlist: PlaylistModel
    /**
     * Null until the first `initRecycler`, so the broadcast handlers' `?.` calls do nothing before
     * the list exists.
     */
    var videoAdapter: VideoAdapter? = null
    lateinit var recyclerView: RecyclerView
    lateinit var binding: FragmentPlaylistBinding
    var hideLoading: Boolean = false

    /**
     * Set in `onAttach` and cleared in `onDetach`; every call uses `?.`, so taps after detach are
     * dropped.
     */
    private var listenerPlaylist: OnFragmentInteractionListener? = null

    /**
     * One instance is registered for three actions in `onResume` and forwards each event to
     * `downloadObserver`.
     */
    private val downloadBroadcastReceiver = DownloadBroadcastReceiver()
    private val downloadObserver = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            // The cast fails if the receiver passes anything other than a `BroadcastResponse`.
            val response = arg as BroadcastResponse
            // Events for videos that are not in this playlist's list find no item and are ignored.
            val item = viewModel.videos?.firstOrNull { it.id == response.video.id }
            item?.let {
                when (response.state) {
                    BroadcastType.DOWNLOADED -> {
                        // Refreshes the downloaded-playlist state first, so that
                        // `updateDownloadAllUI` can switch the button between Download all and
                        // Remove all.
                        viewModel.fetchDownloadedPlaylist()
                        updateDownloadAllUI()
                        videoAdapter?.updateProgress(it)
                    }
                    BroadcastType.PROGRESS -> {
                        // Only the progress number is copied; the rest of the broadcast video is
                        // not applied to the item.
                        item.progress = response.video.progress
                        videoAdapter?.updateProgress(item)
                    }
                    BroadcastType.CANCELLED -> {
                        // -1 is the value this file writes on cancel, as distinct from 0, which
                        // the waitlist receiver uses for queued videos.
                        item.progress = -1
                        videoAdapter?.updateProgress(item)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    // Videos queued for download are shown as pending (progress 0)
    val waitlistReceiver = object : BroadcastReceiver() {
        // The waitlist extra is read back as a typed array, which the compiler cannot check.
        @Suppress("UNCHECKED_CAST")
        override fun onReceive(context: Context?, p1: Intent?) {
            when (p1?.action) {
                "WAITLIST" -> {
                    p1.extras?.let {
                        // A WAITLIST intent without the "waitlist" extra changes nothing.
                        if (it.containsKey("waitlist")) {
                            val updatedList = it.getSerializable("waitlist") as Array<VideoModel>
                            updatedList.forEach {
                                val item = viewModel.videos?.firstOrNull { v -> v.id == it.id }
                                // Each queued video that is also in this playlist becomes pending.
                                // Queued videos from other playlists find no match and are
                                // skipped.
                                item?.progress = 0
                            }

                            // The whole list is redrawn once after the loop, not once per changed
                            // item.
                            videoAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isFromDownloads = it.getBoolean(ARG_IS_FROM_DOWNLOADS)
            hideLoading = it.getBoolean(ARG_HIDE_LOADING)
            // The factories store the slug with `putSerializable`, so it is read back the same way
            // and cast.
            slug = it.getSerializable(ARG_SLUG) as String
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated without a parent; the binding is kept because every later step writes to it.
        binding = FragmentPlaylistBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isFromDownloads) {
            fetchDownloaded()
            context?.let { AnalyticsService.getInstance(it).sendLog("Downloaded Playlist") }
        } else {
            context?.let {
                AnalyticsService.getInstance(it)
                    .sendLog("Playlist")
            }
            // The view model receives the slug before `fetch` subscribes to `content()`.
            viewModel.slug = slug
            fetch()
        }
    }

    /**
     * Receivers are active only between `onResume` and `onPause`. Each registration here needs its
     * matching `unregisterReceiver`, which throws `IllegalArgumentException` for a receiver that
     * is not registered.
     */
    override fun onResume() {
        super.onResume()
        val doneFilter = IntentFilter()
        doneFilter.addAction("DOWNLOADED")
        val progressFilter = IntentFilter()
        progressFilter.addAction("PROGRESS")
        val cancelFilter = IntentFilter()
        cancelFilter.addAction("CANCEL")
        val waitListFilter = IntentFilter()
        waitListFilter.addAction("WAITLIST")
        downloadBroadcastReceiver.observe(downloadObserver)
        registerLocalReceiver(downloadBroadcastReceiver, doneFilter)
        registerLocalReceiver(downloadBroadcastReceiver, progressFilter)
        registerLocalReceiver(downloadBroadcastReceiver, cancelFilter)
        registerLocalReceiver(waitlistReceiver, waitListFilter)
    }

    private fun registerLocalReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        context?.let {
            // `RECEIVER_NOT_EXPORTED` keeps other apps from delivering these actions; with no
            // context, nothing is registered.
            ContextCompat.registerReceiver(it, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    override fun onPause() {
        super.onPause()
        // With no context, these calls are skipped.
        context?.unregisterReceiver(downloadBroadcastReceiver)
        context?.unregisterReceiver(waitlistReceiver)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener makes attaching fail with this exception,
        // rather than failing later on a tap.
        if (context is OnFragmentInteractionListener) {
            listenerPlaylist = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listenerPlaylist = null
    }

    fun fetchDownloaded() {
        // If the repository has no playlist for the slug, nothing below runs and the loading view
        // stays visible.
        viewModel.downloadRepository.getPlaylist(slug)?.let {
            playlist = it
            binding.playlist = playlist
            binding.author = playlist.author
            viewModel.playlist = playlist

            // `viewModel.videos` and the adapter's list come from two separate
            // `fetchDownloadedVideos` calls for the same playlist id.
            viewModel.videos = viewModel.fetchDownloadedVideos(playlist.id)
            viewModel.fetchDownloadedPlaylist()
            initRecycler(viewModel.fetchDownloadedVideos(playlist.id))

            binding.playlistImage.setOnClickListener {
                viewModel.videos?.firstOrNull()?.let { it1 ->
                    onVideoClick(
                        it1
                    )
                }
            }

            binding.layout.visibility = View.VISIBLE
            binding.loading.visibility = View.GONE
            // Applies the binding variables set above immediately, not on the next frame.
            binding.executePendingBindings()
        }
    }

    fun fetch() {
        // Observed on `viewLifecycleOwner`, so the observer is removed when the view is destroyed.
        // Every emission hides the loading view, but only `Success` fills the screen.
        viewModel.content().observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            binding.layout.visibility = View.VISIBLE
            binding.loading.visibility = View.GONE
            when (it) {
                is Success -> {
                    viewModel.playlist = it.data
                    binding.author = it.data.author
                    viewModel.videos = it.data.videos
                    binding.playlist = it.data
                    playlist = it.data
                    viewModel.fetchDownloadedPlaylist()
                    // Each `Success` builds a new adapter and sets all click listeners again.
                    initRecycler(it.data.videos)

                    binding.playlistImage.setOnClickListener {
                        viewModel.videos?.firstOrNull()?.let { it1 ->
                            onVideoClick(
                                it1
                            )
                        }
                    }

                    binding.startWatchingFrame.visibility = View.VISIBLE
                    // An empty `last_video_id` means no progress has been saved yet. For example,
                    // "" shows "start" labels, and any other id shows "continue" labels.
                    if (viewModel.playlist.last_video_id.isEmpty()) {
                        binding.startWatchingLabel.text = getString(R.string.start_watching)
                        binding.startListeningLabel.text = getString(R.string.start_listening)
                    } else {
                        binding.startWatchingLabel.text = getString(R.string.continue_watching)
                        binding.startListeningLabel.text = getString(R.string.continue_listening)
                    }

                    binding.startWatching.setOnClickListener {
                        // When `nextVideo` is null, the button does nothing and sends no log.
                        viewModel.nextVideo?.let { next ->
                            if (viewModel.playlist.last_video_id.isEmpty()) {
                                context?.let {
                                    AnalyticsService.getInstance(it)
                                        .sendLog("Start Watching")
                                }
                            } else {
                                context?.let {
                                    AnalyticsService.getInstance(it)
                                        .sendLog("Continue Watching")
                                }
                            }
                            // `false` asks the host for video playback; the listening button below
                            // passes `true` for audio.
                            listenerPlaylist?.playVideo(viewModel.playlist, next, false)
                        }
                    }

                    binding.startListening.setOnClickListener {
                        viewModel.nextVideo?.let { next ->
                            if (viewModel.playlist.last_video_id.isEmpty()) {
                                context?.let {
                                    AnalyticsService.getInstance(it)
                                        .sendLog("Start Listening")
                                }
                            } else {
                                context?.let {
                                    AnalyticsService.getInstance(it)
                                        .sendLog("Continue Listening")
                                }
                            }
                            listenerPlaylist?.playVideo(viewModel.playlist, next, true)
                        }
                    }

                    updateDownloadAllUI()
                    binding.executePendingBindings()
                    // Runs after `viewModel.videos` and the adapter are in place, so waitlist
                    // updates have items to match.
                    viewModel.getWaitlist()
                }
                else -> {
                }
            }

        })
    }

    fun downLoadAll() {
        // Hidden at once. `updateDownloadAllUI` sets the button again when a DOWNLOADED broadcast
        // arrives.
        binding.downloadAll.visibility = View.INVISIBLE
        viewModel.downloadAll()
    }

    /**
     * Permission callback that only shows a toast and logs; the request argument is not used.
     */
    fun onShowRationalToDiskAccess(request: PermissionRequest) {
        Toast.makeText(requireContext(), "onShowRationalToDiskAccess", Toast.LENGTH_LONG).show()
        Log.i("PlaylistFragment", "onShowRationalToDiskAccess")
    }

    fun onShowDeniedToDiskAccess() {
        Toast.makeText(requireContext(), "onShowDeniedToDiskAccess", Toast.LENGTH_LONG).show()
        Log.i("PlaylistFragment", "OnPermissionDenied")
    }

    fun onShowNeverAskAgainToDiskAccess() {
        Toast.makeText(requireContext(), "onShowNeverAskAgainToDiskAccess", Toast.LENGTH_LONG).show()
        Log.i("PlaylistFragment", "OnNeverAskAgain")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Also gives the result to `PlaylistFragmentPermissionsDispatcher` together with this
        // fragment.
        PlaylistFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    fun updateDownloadAllUI() {
        // Download all is checked first and is never offered in downloads mode. For example,
        // `isFromDownloads` true with `showRemoveAll()` true shows Remove all.
        if (viewModel.showDownloadAll() && !isFromDownloads) {
            binding.downloadAll.visibility = View.VISIBLE
            binding.downloadAll.setText(R.string.download_all)
            binding.downloadAll.setOnClickListener { downLoadAll() }
        } else if (viewModel.showRemoveAll()) {
            binding.downloadAll.visibility = View.VISIBLE
            binding.downloadAll.setText(R.string.remove_all)
            binding.downloadAll.setOnClickListener {
                // After removal, the screen reloads through the same path it was opened with.
                viewModel.removeAll()
                if (isFromDownloads)
                    fetchDownloaded()
                else
                    fetch()
            }
        } else {
            binding.downloadAll.visibility = View.INVISIBLE
        }
    }

    private fun initRecycler(videos: List<VideoModel>) {
        recyclerView = requireView().findViewById(R.id.recycler_videos)
        // With no item animator, frequent progress redraws change rows in place without change
        // animations.
        recyclerView.itemAnimator = null
        videoAdapter =
            VideoAdapter(
                videos,
                viewModel.downloadRepository,
                viewModel.allowDownload(),
                playlist.watched_video_ids,
                this
            )
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = videoAdapter
        }
    }

    private fun cancelDownload(video: VideoModel) {
        viewModel.cancelDownload(video)
    }

    private fun deleteVideo(video: VideoModel) {
        viewModel.deleteVideo(video)
        // Refreshes the downloaded state so the Download all / Remove all button matches the
        // deletion.
        viewModel.fetchDownloadedPlaylist()
        updateDownloadAllUI()
        if (isFromDownloads) {
            videoAdapter?.videos = viewModel.fetchDownloadedVideos(playlist.id)
            videoAdapter?.notifyDataSetChanged()
            videoAdapter?.videos?.let {
                // In downloads mode, deleting the last video leaves the screen, since nothing is
                // left to show.
                if (it.isEmpty())
                    lifecycleActivity?.onBackPressed()
            }
        }
    }

    fun onVideoDownload(video: VideoModel) {
        // Saves the playlist before the download starts, and the fetched video is then linked to
        // it by `playlist_id`.
        viewModel.savePlaylist(playlist)
        // Observed on the fragment's own lifecycle, not the view's. Only `Success` starts a
        // download.
        viewModel.fetchVideo(video.slug).observe(this, androidx.lifecycle.Observer { result ->
            when (result) {
                is Success -> {
                    val updatedVideo = result.data
                    updatedVideo.playlist_id = playlist.id
                    viewModel.downloadVideo(updatedVideo)
                }
                else -> {
                }
            }
        })
    }


    private fun onVideoClick(video: VideoModel) {
        // Replaces the repository's current video and playlist before the host is told to show
        // details.
        viewModel.repository.deleteCurrentVideo()
        viewModel.repository.saveCurrentVideo(video)
        viewModel.repository.saveCurrentPlaylist(playlist)
        if (isFromDownloads) {
            // Downloads mode uses the stored video as it is. Otherwise the video is fetched again
            // by slug, and details open only on `Success`.
            listenerPlaylist?.showVideoDetails(playlist, video)
        } else {
            viewModel.fetchVideo(video.slug)
                .observe(
                    viewLifecycleOwner,
                    androidx.lifecycle.Observer { result ->
                        when (result) {
                            is Success -> {
                                val updatedVideo = result.data
                                listenerPlaylist?.showVideoDetails(playlist, updatedVideo)
                            }
                            else -> {
                            }
                        }
                    })
        }
    }

    /**
     * Adapter row callbacks, each handed to the matching private handler.
     */
    override fun videoClickListener(video: VideoModel) {
        onVideoClick(video)
    }

    override fun downloadClickListener(video: VideoModel) {
        onVideoDownload(video)
    }

    override fun cancelDownloadClickListener(video: VideoModel) {
        cancelDownload(video)
    }

    override fun deleteVideoClickListener(video: VideoModel) {
        deleteVideo(video)
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface OnFragmentInteractionListener {
        fun showVideoDetails(playlist: PlaylistModel, video: VideoModel)
        /**
         * `isAudio` is true only from the Start/Continue Listening button.
         */
        fun playVideo(playlist: PlaylistModel, video: VideoModel, isAudio: Boolean)
        fun downloadVideo(video: VideoModel)
    }

    companion object {
        /**
         * Bundle keys shared by the factories and `onCreate`.
         */
        private const val ARG_SLUG = "SLUG"
        private const val ARG_IS_FROM_DOWNLOADS = "isFromDownloads"
        private const val ARG_HIDE_LOADING = "hideLoading"

        /**
         * Network path: the playlist is loaded later through `viewModel.content()` using the slug.
         */
        @JvmStatic
        fun newInstance(slug: String, hideLoading: Boolean = false) =
            PlaylistFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_FROM_DOWNLOADS, false)
                    putBoolean(ARG_HIDE_LOADING, hideLoading)
                    putSerializable(ARG_SLUG, slug)
                }
            }

        /**
         * Downloads path: only the slug is stored, and `fetchDownloaded` looks the playlist up
         * again from `downloadRepository`.
         */
        @JvmStatic
        fun newInstance(playlist: PlaylistModel) =
            PlaylistFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_FROM_DOWNLOADS, true)
                    putBoolean(ARG_HIDE_LOADING, false)
                    putSerializable(ARG_SLUG, playlist.slug)
                }
            }
    }
}
