/*
 * Holds the state behind a playlist screen: which playlist and video are shown, the text built for
 * the current video, the cover image, downloads and an info toast that reports them. A playlist is
 * chosen by id or uid, then fetchPlaylist loads it, posts it to LiveData, loads the cover and
 * hands the playlist's current video to updateVideo, which builds PlaylistContent and posts the
 * video. Downloads go through one KDownloader; the downloadJobs set and the videosToDownload
 * progress map are shared by all running downloads and feed the toast's text and progress.
 * Playback, the mini player and the no-access dialog are reached through callback properties that
 * the UI assigns.
 */
package org.quatetra.android.viewmodel

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coil.ImageLoader
import coil.request.ImageRequest
import com.kdownloader.KDownloader
import com.kdownloader.internal.DownloadRequest
import java.util.UUID
import kotlinx.coroutines.launch
import org.quatetra.android.R
import org.quatetra.android.app.App
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.model.SubscriptionLevel
import org.quatetra.android.model.UserModel
import org.quatetra.android.model.VideoModel
import org.quatetra.android.repository.DownloadRepository
import org.quatetra.android.repository.PlaylistRepository
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.repository.isDownloaded
import org.quatetra.android.util.DownloadState
import org.quatetra.android.util.Logger
import org.quatetra.android.util.toHours

class PlaylistViewModel(
    private val downloadRepository: DownloadRepository,
    private val playlistRepository: PlaylistRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    /**
     * One downloader serves every download started here, so cancelAll in cancelDownload stops
     * single-video and series downloads alike.
     */
    private val downloader = KDownloader.create(App.instance)
    /**
     * Main-thread handler whose only queued work is the delayed hide of the info toast;
     * removeCallbacksAndMessages(null) drops any pending hide.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by startNextPlaylist and changeVideoInPlaylist; fetchPlaylist and updateVideo both check
     * it, and whichever sees it true first resets it and calls startPlayback.
     */
    private var autoPlayNext: Boolean = false
    /**
     * Progress fraction (0 to 1) per video, in insertion order. For series downloads the toast
     * shows the average of all values, so entries seeded with 0 pull the average down until they
     * start.
     */
    private val videosToDownload = LinkedHashMap<VideoModel, Float>()
    /**
     * One UUID per download in flight; its size picks the single-video or series toast text and
     * decides where single-video progress is written.
     */
    private val downloadJobs: MutableSet<UUID> = mutableSetOf()

    var systemOrientation: Int? = null
    val playlist: MutableLiveData<PlaylistModel> by lazy {
        MutableLiveData<PlaylistModel>()
    }
    var downloadedVideos: List<VideoModel> = listOf()
    val video: MutableLiveData<VideoModel> by lazy {
        MutableLiveData<VideoModel>()
    }
    /**
     * Compose state so readers recompose; an empty string means nothing selected, while null comes
     * from openContent's uid path.
     */
    private val id = mutableStateOf<String?>("")

    fun currentId(): String? = id.value

    /**
     * The access check uses the subscription level of the playlist already loaded, not the one for
     * newId, falling back to the free level when none is loaded; a missing user is always denied.
     * With navigateAction, state is cleared, the id stored, the mini player shown and navigation
     * runs without fetching; without it the playlist is fetched here.
     */
    fun updateId(newId: String?, navigateAction: (() -> Unit)? = null) {
        val currentUser = currentUser()
        val hasAccess = currentUser != null && currentUser.hasRequiredSubscription(
            playlist.value?.subscriptionLevel ?: SubscriptionLevel.FREE_USER.id
        )

        if (hasAccess) {
            if (navigateAction != null) {
                // clear() resets id to an empty string, so it must run before the new id is
                // stored.
                clear()
                id.value = newId
                toggleMiniPlayer(true)
                navigateAction()
            } else {
                id.value = newId
                loaded.value = false
                fetchPlaylist()
            }
        } else {
            val userLevel = currentUser()?.accessLevel
            val requiredLevel = playlist.value?.subscriptionLevel
            Logger.log(
                "Denying the user access to the playlist's content. " +
                "Current subscription plan: ($userLevel) < playlist's subscription level ($requiredLevel)"
            )
            // The four ids map in order to action, dismiss, message and title text of the
            // fallback.
            noAccessFallback(
                R.string.check_subscriptions,
                R.string.dismiss,
                R.string.upgrade_your_plan_to_access,
                R.string.upgrade_subscription
            )
        }
    }
    /**
     * When non-empty, fetchPlaylist looks up by uid instead of id and then sets it to null, so a
     * uid is used for one fetch only.
     */
    val uid = mutableStateOf<String?>("")

    /**
     * Unlike updateId, this performs no subscription check before storing the video and id.
     */
    fun updateVideoAndId(newVideo: VideoModel?, newId: String?, navigateAction: (() -> Unit)? = null) {
        video.value = newVideo
        id.value = newId
        if (navigateAction != null) {
            navigateAction()
        } else {
            loaded.value = false
            fetchPlaylist()
        }
    }

    val loaded = mutableStateOf(false)
    val contentLoaded = mutableStateOf(false)
    val cover = mutableStateOf<Drawable?>(null)

    /**
     * Built by updateVideo; null until a playlist has loaded or after clear().
     */
    val playlistContent = mutableStateOf<PlaylistContent?>(null)
    val displayInfoToast = mutableStateOf(false)
    val infoToastProgress = mutableStateOf(0f)
    val infoToastText = mutableStateOf("")
    val infoToastInteractionButtonText = mutableStateOf("")
    val videoFullscreenState = mutableStateOf(FullscreenState())

    /**
     * Callbacks assigned by the UI; the defaults do nothing, so calls made before assignment are
     * silently dropped.
     */
    var startPlayback: (PlaylistModel?, VideoModel?) -> Unit = { _, _ -> }
    var stopPlayback: () -> Unit = {}
    var toggleMiniPlayer: (Boolean) -> Unit = {}
    var noAccessFallback: (actionText: Int, dismissText: Int, messageText: Int, titleText: Int) -> Unit = { _, _, _, _ -> }

    /**
     * Text shown for the current video; it is created fresh and filled through apply in
     * updateVideo.
     */
    data class PlaylistContent(
        var timestamp: String? = null,
        var title: String = "",
        var titleSeriesPosition: String = "",
        var seriesTitle: String = "",
        var author: String = "",
        var description: String? = null,
        var transcript: String? = null,
        var annotatedDescription: AnnotatedString? = null,
        var annotatedTranscript: AnnotatedString? = null
    )

    /**
     * After the prefix is removed, a "[id]" marker selects lookup by id and anything else is
     * treated as a uid, e.g. "<<PLAYLIST>>abc[id]" gives id "abc" and "<<PLAYLIST>>xyz[uid]" gives
     * uid "xyz". uid is set before updateId so that a fetch started there already sees it.
     */
    fun openContent(url: String, toggleMiniPlayer: () -> Unit) {
        val cleanedId = url.removePrefix("<<PLAYLIST>>")
        if(cleanedId.contains("[id]")) {
            uid.value = null
            updateId(newId = cleanedId.replace("[id]", ""))
        } else {
            uid.value = cleanedId.replace("[uid]", "")
            updateId(newId = null)
        }
        loaded.value = false
        toggleMiniPlayer()
        fetchPlaylist()
    }

    fun isSeries(): Boolean {
        // A missing playlist or a single video both count as not a series.
        return playlist.value?.videos?.let { it.size > 1 } ?: false
    }

    fun currentVideoIndex(): Int {
        // Matches by equality; -1 when no playlist is loaded or the video is not in its list.
        return playlist.value?.videos?.indexOf(video.value) ?: -1
    }

    fun isCurrentVideo(other: VideoModel?): Boolean {
        return video.value != null && video.value == other
    }

    fun isCurrentVideoDownloaded(): Boolean {
        video.value?.let { video ->
            return isVideoDownloaded(video)
        }
        return false
    }

    /**
     * An explicit id argument takes precedence over the stored one, and an empty string is sent
     * when both are null. A null result stops here, leaving loaded false and skipping the
     * callback.
     */
    fun fetchPlaylist(id: String? = null, callback: () -> Unit = {}) {
        viewModelScope.launch {
            val fetchedPlaylist = if(uid.value.isNullOrEmpty()) {
                playlistRepository.getPlaylistById(id = id ?: currentId() ?: "")
            } else {
                playlistRepository.getPlaylistByUid(uid = uid.value!!)
            }
            // Cleared after either lookup so the next fetch falls back to the id.
            uid.value = null

            if (fetchedPlaylist == null) {
                return@launch
            }

            playlist.postValue(fetchedPlaylist)

            // The cover is stored through the target's onSuccess; execute suspends until the
            // request finishes, so the video update below runs after the cover load.
            val coverRequest = ImageRequest.Builder(App.instance)
                .data(fetchedPlaylist.image)
                .placeholder(R.drawable.ic_placeholder_image)
                .target(
                    onSuccess = {
                        cover.value = it
                    }
                )
                .build()
            val imageLoader = ImageLoader(App.instance)
            imageLoader.execute(coverRequest).drawable

            updateVideo(fetchedPlaylist.currentVideo)

            loaded.value = true

            // Without an argument this reads the id from playlist.value.
            updateDownloadedPlaylist()

            callback()

            if (autoPlayNext) {
                autoPlayNext = false
                startPlayback(fetchedPlaylist, null)
            }
        }
    }

    /**
     * Does nothing when there is no current video or the uid already belongs to it. A positive
     * lastProgress is written into the matching playlist entry (matched by id) before switching.
     * wasPlaying becomes autoPlayNext, so updateVideo's coroutine restarts playback on the new
     * video.
     */
    fun changeVideoInPlaylist(
        uid: String,
        lastProgress: Int = 0,
        wasPlaying: Boolean = false,
        callback: (PlaylistModel, VideoModel?) -> Unit = { _, _ -> }
    ) {
        val lastVideo = video.value
        if (lastVideo != null && lastVideo.uid != uid) {
            contentLoaded.value = false
            if (lastProgress > 0) {
                playlist.value?.let { playlist ->
                    playlist.videos.firstOrNull { it.id == lastVideo.id }?.progress = lastProgress
                }
            }
            viewModelScope.launch {
                playlistRepository.getVideo(uid)?.let { newVideo ->
                    if (video.value != null) {
                        stopPlayback()
                    }
                    autoPlayNext = wasPlaying
                    updateVideo(newVideo)
                    playlist.value?.let { playlist -> callback(playlist, video.value) }
                }
            }
        }
    }

    fun allowDownload(): Boolean {
        return userRepository.allowDownload()
    }

    fun currentUser(): UserModel? {
        return userRepository.current()
    }

    private fun isVideoDownloaded(video: VideoModel): Boolean {
        // Checked from cheapest to costliest: the model's flag, the in-memory list loaded by
        // updateDownloadedPlaylist (equality match), then the repository.
        return when {
            video.isDownloaded -> true
            downloadedVideos.isNotEmpty() && downloadedVideos.indexOf(video) != -1 -> true
            else -> downloadRepository.isDownloaded(video)
        }
    }

    /**
     * Resets the toast, forgets all jobs so later callbacks find nothing to remove, removes each
     * queued video and the playlist from downloads, then cancels every request in the downloader.
     */
    fun cancelDownload() {
        displayInfoToast.value = false
        infoToastProgress.value = 0f
        infoToastText.value = ""
        infoToastInteractionButtonText.value = ""
        downloadJobs.clear()
        videosToDownload.entries.forEach { (video, _) ->
            downloadRepository.removeFromDownloads(video)
            playlist.value?.let { playlist -> downloadRepository.removeFromDownloads(playlist) }
        }
        videosToDownload.clear()
        downloader.cancelAll()
    }

    /**
     * A single-video job. While other jobs run, its progress goes into videosToDownload so the
     * series average includes it; when it runs alone it writes the toast progress directly.
     * Success posts the saved video and shows a confirmation toast; failure shows a system Toast.
     */
    fun downloadCurrentVideo(context: Context) {
        video.value?.let { video ->
            val uuid = UUID.randomUUID()
            downloadJobs.add(uuid)
            download(
                listOf(DownloadData(
                    uuid = uuid,
                    video = video,
                    running = {
                        if (downloadJobs.size > 1) {
                            videosToDownload[video] = it
                        } else {
                            infoToastProgress.value = it
                        }
                    },
                    success = {
                        downloadJobs.remove(uuid)
                        this.video.postValue(it)
                        val message = context.getString(R.string.video_downloaded)
                        val actionText = context.getString(R.string.downloads)
                        showInfoToast(message, actionText, DownloadState.Downloaded.progress)
                    },
                    failure =  {
                        downloadJobs.remove(uuid)
                        infoToastProgress.value = DownloadState.Canceled.progress
                        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                    }
                ))
            )
        }
    }

    /**
     * Videos already in the map are being downloaded and are skipped. The rest are seeded with 0
     * so the average counts them from the start: 4 videos with one at 0.5 show 0.125.
     */
    fun downloadPlaylist() {
        playlist.value?.let { playlist ->
            val newVideos = playlist.videos.filterNot { videosToDownload.containsKey(it) }
            newVideos.forEach { video -> videosToDownload[video] = 0f }
            download(newVideos.map { prepareDownload(it) })
        }
    }

    fun deleteCurrentVideo() {
        video.value?.let { delete(it) }
    }

    fun deletePlaylist() {
        // delete replaces downloadedVideos rather than changing the list, so this loop keeps
        // walking the list it started with.
        downloadedVideos.forEach { delete(it) }
    }

    fun clear() {
        videoFullscreenState.value = FullscreenState()
        downloadedVideos = listOf()
        playlist.postValue(null)
        video.postValue(null)
        id.value = ""
        uid.value = ""
        loaded.value = false
        cover.value = null
        playlistContent.value = null
        // Download toast state survives while jobs are still running, so leaving the screen does
        // not hide progress of an active download.
        if (downloadJobs.isEmpty()) {
            videosToDownload.clear()
            displayInfoToast.value = false
            infoToastProgress.value = DownloadState.Idle.progress
            infoToastText.value = ""
            infoToastInteractionButtonText.value = ""
        }
    }

    /**
     * Does nothing until a playlist is loaded. With finishedWatchingPrevious, the previous current
     * video's entry is marked watched at 100 progress before the new content is built.
     */
    fun updateVideo(update: VideoModel?, finishedWatchingPrevious: Boolean = false) {
        playlist.value?.let { playlist ->
            if (finishedWatchingPrevious) {
                video.value?.let { lastVideo ->
                    playlist.videos.firstOrNull { it == lastVideo }?.let {
                        it.progress = 100
                        it.watched = true
                    }
                }
            }
            viewModelScope.launch {
                playlistContent.value = PlaylistContent().apply {
                    timestamp = update?.let { it.video_length_seconds.toHours() } ?: ""
                    if (playlist.videos.size > 1) {
                        // Position is 1-based: the second of three videos gives "  (2/3)"; a video
                        // missing from the list gives 0.
                        val videoIndex = playlist.videos.indexOfFirst { it.id == update!!.id } + 1
                        title = update?.title ?: playlist.title.orEmpty()
                        titleSeriesPosition = "  ($videoIndex/${playlist.videos.size})"
                        seriesTitle = playlist.title.orEmpty()
                    } else {
                        title = update?.title ?: playlist.title.orEmpty()
                        titleSeriesPosition = ""
                    }
                    // Produces "name  |  position", leaving either side empty when the author or a
                    // field is missing.
                    author = "${playlist.author?.name ?: ""}  |  ${playlist.author?.position ?: ""}"

                    if (
                        annotatedDescription.isNullOrEmpty()
                        || update?.id != video.value?.id
                    ) {
                        annotatedDescription = update?.annotatedDescription
                        description = update?.description ?: ""

                        annotatedTranscript = update?.annotatedTranscript
                        transcript = update?.transcript_full ?: ""
                    }
                }

                // The fetched video is combined with the locally stored copy found by its id
                // before being posted, so local fields reach observers.
                video.postValue(
                    update?.let { result ->
                        result.combineWith(playlistRepository.getLocalVideoById(result.id))
                        result
                    }
                )

                contentLoaded.value = true

                // Covers the changeVideoInPlaylist path, where fetchPlaylist is not involved.
                if (autoPlayNext) {
                    autoPlayNext = false
                    startPlayback(null, update)
                }
            }
        }
    }

    /**
     * Sets the id directly, skipping updateId's subscription check, and asks for playback once
     * loading finishes.
     */
    fun startNextPlaylist(playlistId: String) {
        autoPlayNext = true
        id.value = playlistId
        fetchPlaylist()
    }

    /**
     * Resolves the string resources, then delegates to the String overload.
     */
    fun showInfoToast(
        text: Int = R.string.empty,
        actionText: Int = R.string.empty,
        progress: Float = 0f,
        displayFor: Long = 5 * 1000
    ) {
        val message = App.instance.getString(text)
        val actionText = App.instance.getString(actionText)
        showInfoToast(message, actionText, progress, displayFor)
    }

    fun showInfoToast(
        text: String = "",
        actionText: String = "",
        progress: Float = 0f,
        displayFor: Long = 5 * 1000
    ) {
        infoToastText.value = text
        infoToastInteractionButtonText.value = actionText
        infoToastProgress.value = progress
        displayInfoToast.value = true
        // Each call posts its own hide after removing timers from earlier calls.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ displayInfoToast.value = false }, displayFor)
    }

    override fun onCleared() {
        clear()
        super.onCleared()
    }

    /**
     * A job for one video of a series. Each progress update replaces that video's entry and sets
     * the toast to the mean of all entries. Success clears the map once the last job ends, and
     * only then announces the finished series. Any failure cancels every download.
     */
    private fun prepareDownload(video: VideoModel): DownloadData {
        val uuid = UUID.randomUUID()
        downloadJobs.add(uuid)
        return DownloadData(
            uuid = uuid,
            video = video,
            running = {
                videosToDownload[video] = it
                var totalProgress = 0f
                videosToDownload.values.forEach { progress -> totalProgress += progress }
                infoToastProgress.value = totalProgress / videosToDownload.size
            },
            success = {
                downloadJobs.remove(uuid)
                if (downloadJobs.isEmpty()) videosToDownload.clear()
                if (videosToDownload.isEmpty()) {
                    val message = App.instance.getString(R.string.series_downloaded)
                    val actionText = App.instance.getString(R.string.downloads)
                    showInfoToast(message, actionText, DownloadState.Downloaded.progress)
                }
            },
            failure = {
                cancelDownload()
                infoToastProgress.value = DownloadState.Canceled.progress
                showInfoToast(it, progress = DownloadState.Downloaded.progress)
            }
        )
    }

    /**
     * Needs a loaded playlist, which becomes the parent saved with each video. The toast text
     * depends on the job count at launch: exactly one job means a single video, more means a
     * series. Pending hides are removed so the toast stays up while downloading.
     */
    private fun download(downloads: List<DownloadData>) {
        playlist.value?.let { parentPlaylist ->
            viewModelScope.launch {
                infoToastInteractionButtonText.value = App.instance.getString(R.string.cancel)
                infoToastProgress.value = DownloadState.InProgress.range.from.toFloat()
                if (downloadJobs.size == 1) {
                    infoToastText.value = App.instance.getString(R.string.downloading_video)
                } else {
                    infoToastText.value = App.instance.getString(R.string.downloading_series)
                }
                handler.removeCallbacksAndMessages(null)
                displayInfoToast.value = true

                // Videos already downloaded report success at once with the given model; the
                // others are fetched again by uid, or by slug when the uid is empty, and a null
                // result fails that download.
                downloads.forEach { download ->
                    if (!isVideoDownloaded(download.video)) {
                        (download.video.uid.ifEmpty { download.video.slug }).let {
                            playlistRepository.getVideo(it)
                        }?.let { video ->
                            video.playlist_id = parentPlaylist.id.orEmpty()
                            val fileName = video.slug + ".mp4"
                            // Files go to the app's external cache directory; if it is unavailable
                            // the path is empty.
                            val path = App.instance.externalCacheDir?.path ?: ""

                            val request = downloader.newRequestBuilder(video.wistia_stream_url, path, fileName)
                                .tag(video.id)
                                .build()
                            downloader.enqueue(request, object : DownloadRequest.Listener {
                                override fun onStart() {}

                                override fun onProgress(value: Int) {
                                    // The downloader reports whole percent, turned into a
                                    // fraction: 45 becomes 0.45.
                                    download.running(value / 100f)
                                }

                                override fun onError(error: String) {
                                    download.failure("Download failed, please try again.")
                                    Logger.log(error)
                                }

                                // The parent playlist is saved unless already flagged as
                                // downloaded. The video then gets its local file path and is
                                // saved, and the saved model is what success receives. Any
                                // exception from saving is turned into a failure instead of
                                // escaping the listener.
                                override fun onCompleted() {
                                    if (!parentPlaylist.is_downloaded) {
                                        downloadRepository.save(parentPlaylist)
                                    }

                                    try {
                                        video.local_url = "$path/$fileName"
                                        val downloadedVideo = downloadRepository.save(video)
                                        download.success(downloadedVideo)
                                        playlist.value?.let { updateDownloadedPlaylist(it.id) }
                                    } catch (e: Exception) {
                                        download.failure(e.message ?: "Download failed, please try again.")
                                    }
                                }

                                override fun onPause() {}
                            })
                        } ?: download.failure("Download failed, please try again.")
                    } else {
                        download.success(download.video)
                    }
                }
            }
        }
    }

    /**
     * Clearing the flag on the current video makes isCurrentVideoDownloaded fall through to the
     * list and repository checks, which no longer contain it once it is removed and the list is
     * refreshed.
     */
    private fun delete(video: VideoModel) {
        if (video == this.video.value) {
            this.video.value?.isDownloaded = false
        }
        downloadRepository.removeFromDownloads(video)
        playlist.value?.let { updateDownloadedPlaylist(it.id) }
    }

    /**
     * Keeps the previous list unchanged when neither an argument nor a loaded playlist supplies an
     * id.
     */
    internal fun updateDownloadedPlaylist(playlistId: String? = null) {
        val id = playlistId ?: playlist.value?.id ?: return
        downloadedVideos = downloadRepository.getDownloadedVideos(id)
    }
}
