/*
 * Loads playlists, podcasts and single videos into shared LiveData and StateFlow state for the
 * media screens, and runs their downloads and info toasts. Entry points such as updateId,
 * updateMediaAndId, openContent and startNextMediaCollection set id, uid and lastMediaId, then
 * call fetchPlaylist or fetchPodcast. Those fetches publish the collection, pick its current media
 * and derive the view, player and episode states. Downloads go through KDownloader, whose listener
 * callbacks feed downloadJobs and downloadingMediaProgress. That map and set decide the toast's
 * averaged progress and when the toast may hide itself. Playback, navigation and paywall handling
 * are delegated to callback properties the host assigns.
 */
package org.quatetra.android.viewmodel

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coil.ImageLoader
import coil.request.ImageRequest
import coil.target.Target
import com.kdownloader.KDownloader
import com.kdownloader.internal.DownloadRequest
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.quatetra.android.R
import org.quatetra.android.app.App
import org.quatetra.android.model.MediaCollectionModel
import org.quatetra.android.model.MediaModel
import org.quatetra.android.model.UserModel
import org.quatetra.android.repository.DownloadRepository
import org.quatetra.android.repository.MediaCollectionRepository
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.repository.isDownloaded
import org.quatetra.android.states.EpisodeState
import org.quatetra.android.states.FullscreenState
import org.quatetra.android.states.MediaCollectionViewState
import org.quatetra.android.states.MediaDetailedInfoState
import org.quatetra.android.states.PodcastPlayerState
import org.quatetra.android.states.PodcastViewState
import org.quatetra.android.states.ToastViewState
import org.quatetra.android.states.UpgradeViewState
import org.quatetra.android.ui.view.base.MediaUIInterface
import org.quatetra.android.util.ContentType
import org.quatetra.android.util.Logger
import org.quatetra.android.util.SharedPreferencesHelper
import org.quatetra.android.util.SubscriptionLevel
import org.quatetra.android.util.timeLeft
import org.quatetra.android.util.toFormattedPodcastDateString
import org.quatetra.android.util.toHoursAndMinutes
import org.quatetra.android.util.toHoursMinutesAndSeconds
import kotlinx.coroutines.launch

/**
 * The collection, current media, ids and downloads live here, so every screen bound to the same
 * instance shares them; clear resets all but in-flight downloads.
 */
class MediaViewModel(
    private val downloadRepository: DownloadRepository,
    internal val mediaCollectionRepository: MediaCollectionRepository,
    private val userRepository: UserRepository,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) : ViewModel() {

    /**
     * Built once per instance on the application context; each request is tagged with its media
     * id, so cancel(model.id) in onError targets that request.
     */
    private val downloader = KDownloader.create(App.instance)

    /**
     * Main-thread handler used only for the delayed toast auto-hide; showInfoToast drops any
     * pending hide before posting a new one.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Latest progress fraction (0 to 1) per media being downloaded; the toast shows the mean of
     * all values, so an entry stays until the whole batch ends or fails.
     */
    private val downloadingMediaProgress = mutableMapOf<MediaModel, Float>()
    /**
     * Ids of media whose download has started and not yet finished or failed; while non-empty,
     * toasts do not auto-hide and clear keeps the progress map.
     */
    private val downloadJobs = mutableSetOf<String>()

    val mediaCollection: MutableLiveData<MediaCollectionModel> by lazy { MutableLiveData<MediaCollectionModel>() }
    var downloadedMedia = emptyList<MediaModel>()

    val media: MutableLiveData<MediaModel> by lazy { MutableLiveData<MediaModel>() }
    /**
     * Media id to select once a collection loads; fetchPlaylist and fetchPodcast copy it into the
     * loaded collection's lastMediaId when it is non-empty.
     */
    private val lastMediaId = mutableStateOf<String?>("")
    /**
     * Collection id used by fetchPlaylist and fetchPodcast when uid is empty; fetchPlaylist
     * overwrites it with the loaded playlist's id.
     */
    val id = mutableStateOf<String?>("")
    /**
     * When non-empty, fetchPlaylist loads by uid instead of id and then sets this back to null, so
     * a uid opens one load only.
     */
    val uid = mutableStateOf<String?>("")

    /**
     * Set by updateId for podcast content and passed into PodcastViewState.isPodcastEpisode by
     * fetchPodcast.
     */
    var isEpisode = false
    val cover = mutableStateOf<Drawable?>(null)

    internal val _mediaCollectionViewState = MutableStateFlow(MediaCollectionViewState())
    val mediaCollectionViewState = _mediaCollectionViewState.asStateFlow()

    internal val _mediaDetailedInfoState = MutableStateFlow(MediaDetailedInfoState())
    val mediaDetailedInfoState = _mediaDetailedInfoState.asStateFlow()

    internal val _podcastViewState = MutableStateFlow(PodcastViewState(false))
    val podcastViewState = _podcastViewState.asStateFlow()

    internal val _podcastPlayerState = MutableStateFlow(PodcastPlayerState())
    val podcastPlayerState = _podcastPlayerState.asStateFlow()

    private val _toastViewState = MutableStateFlow(ToastViewState())
    val toastViewState = _toastViewState.asStateFlow()

    val videoFullscreenState = mutableStateOf(FullscreenState())
    var systemOrientation: Int? = null

    /** Callback that initiates the playback of a media collection. **/
    var startPlayback: (MediaCollectionModel, MediaModel?) -> Unit = { _,_ -> }

    /** Callback that stops the playback, called on a media change within the collection. **/
    var stopPlayback: () -> Unit = {}
    var popBackStack: () -> Unit = {}
    var toggleMiniPlayer: (Boolean) -> Unit = {}

    /** Callback used to fallback into from the content's open "paywall". **/
    var noAccessFallback: (UpgradeViewState) -> Unit = {}

    fun currentId(): String? = id.value

    /**
     * Entry point for opening content from a list item. Entitlement is checked first, comparing
     * the user's subscription with the item's level; a missing user counts as not entitled.
     * Entitled podcasts and navigating callers only get their ids set and the navigation run, with
     * no fetch here. A call without navigateAction loads the playlist in place.
     */
    fun updateId(media: MediaUIInterface, navigateAction: (() -> Unit)? = null) {
        val isUserEntitledToContent = currentUser()?.hasRequiredSubscription(
            media.subscriptionLevel()
        ) == true

        if (isUserEntitledToContent) {

            // don't fall into opening podcasts this way:
            if (ContentType.isPodcast(media.type())) {
                // Podcasts reset state and store the collection id plainly, never the uid, since
                // fetchPodcast only reads id.
                clear()
                id.value = media.collectionId()
                lastMediaId.value = media.mediaId()
                // True when the media's type is one of the PodcastEpisode type strings, as opposed
                // to a whole podcast.
                isEpisode = ContentType.PodcastEpisode.type.contains(media.type())
                navigateAction?.invoke()
                return
            }

            // A navigating caller gets a fresh state plus the mini player toggled on before
            // navigation; nothing is fetched in this branch.
            if (navigateAction != null) {
                clear()
                lastMediaId.value = media.mediaId()
                if (media.shouldUseUid()) uid.value = media.collectionId()
                else id.value = media.collectionId()

                toggleMiniPlayer(true)
                navigateAction.invoke()
                return
            }

            // In-place switch without clear(): the previous collection stays visible until
            // fetchPlaylist replaces it.
            lastMediaId.value = media.mediaId()

            if (media.shouldUseUid()) uid.value = media.collectionId()
            else id.value = media.collectionId()

            // loaded=false makes the collection screen show its loading state until fetchPlaylist
            // sets loaded=true again.
            _mediaCollectionViewState.update { it.copy(loaded = false) }
            fetchPlaylist()
        } else {
            Logger.log("Denying the user access to the media collection's content. Current subscription plan: " +
                    "(${currentUser()?.accessLevel}) < Media collection's subscription level (${mediaCollection.value?.subscriptionLevel})")

            // Levels at or above PRODUCER's id get upgrade variant 2 with its defaults; lower
            // levels get variant 1 with explicit title, action and dismiss strings.
            if (media.subscriptionLevel() >= SubscriptionLevel.PRODUCER.id) {
                noAccessFallback(UpgradeViewState(2))
            } else {
                noAccessFallback(
                    UpgradeViewState(
                        1,
                        R.string.check_subscriptions,
                        R.string.dismiss,
                        R.string.upgrade_your_plan_to_access,
                        R.string.upgrade_subscription
                    )
                )
            }
        }
    }

    /**
     * Sets media and ids directly, without an entitlement check. With navigateAction, the podcast
     * player state is built from newMedia and the navigation runs. Without it, PodcastEpisode
     * media triggers fetchPodcast and any other media triggers fetchPlaylist.
     */
    fun updateMediaAndId(
        newMedia: MediaModel?,
        newId: String,
        currentMediaId: String? = null,
        navigateAction: (() -> Unit)? = null
    ) {
        lastMediaId.value = currentMediaId
        media.value = newMedia
        id.value = newId

        navigateAction?.let {

            // The cover loads asynchronously; its onSuccess copies the drawable into whatever
            // player state is current, i.e. the state replaced just below.
            newMedia?.let { cm ->
                ImageLoader(App.instance).enqueue(
                    ImageRequest.Builder(App.instance)
                        .crossfade(250)
                        .data(cm.coverImageUrl)
                        .target(object : Target {
                            override fun onStart(placeholder: Drawable?) {}
                            override fun onError(error: Drawable?) {}
                            override fun onSuccess(result: Drawable) {
                                _podcastPlayerState.update {
                                    it.copy(cover = result)
                                }
                            }
                        })
                        .build()
                )
                // Replaces, rather than copies, the player state, so progress, playing flag and
                // speed fall back to PodcastPlayerState defaults; the media id fills both the
                // media and collection positions.
                _podcastPlayerState.update {
                    PodcastPlayerState(
                        cm.id,
                        cm.id,
                        date = cm.publishedAt.toFormattedPodcastDateString(),
                        title = cm.title,
                        totalTime = cm.duration.toHoursMinutesAndSeconds(),
                        isDownloaded = cm.isDownloaded
                    )
                }
            }
            it.invoke()
        } ?: run {
            // No navigation: the content is loaded in place, so the view is flagged as loading
            // first.
            _mediaCollectionViewState.update { it.copy(loaded = false) }
            if (ContentType.PodcastEpisode.type.contains(newMedia?.type())) fetchPodcast()
            else fetchPlaylist()
        }
    }

    /**
     * Opens content from a string that may start with the "<<PLAYLIST>>" prefix and carries either
     * an "[id]" or a "[uid]" marker. For example "[id]42" yields a VideoSeries collection with id
     * "42" and uid cleared. Any other text has "[uid]" removed and is used as uid. In both cases
     * updateId runs its own entitlement check.
     */
    fun openContent(url: String, toggleMiniPlayer: () -> Unit) {
        val mc = MediaCollectionModel()

        val format: String = url.removePrefix("<<PLAYLIST>>")
        // the url may hold a playlist [id] instead of a [uid]
        if (format.contains("[id]")) {
            // uid is cleared so fetchPlaylist takes the id branch instead of loading a stale uid.
            uid.value = null
            mc.id = format.replace("[id]", "")
            mc.type = ContentType.VideoSeries.type.first()

            updateId(mc)
        } else {
            // Reached only when "[id]" is absent; the whole remainder, minus any "[uid]", becomes
            // the uid.
            uid.value = format.replace("[uid]","")
            mc.uid = uid.value!!
            updateId(mc)
        }

        // Mirrors updateId's entitlement check so the mini player is toggled only when access was
        // granted.
        if (currentUser()?.hasRequiredSubscription(mc.subscriptionLevel()) == true) {
            toggleMiniPlayer()
        }
    }

    /**
     * A series needs at least two media; a missing collection or media list counts as zero.
     */
    fun isSeries() = (mediaCollection.value?.medias()?.size ?: 0) > 1

    /**
     * -1 when there is no collection or the current media is not in its list.
     */
    fun currentMediaIndex(): Int = mediaCollection.value?.medias()?.indexOf(media.value) ?: -1

    /**
     * A null current media never matches, even when other is also null.
     */
    fun isCurrentMedia(other: MediaModel?) = when (media.value == null) {
        true -> false
        else -> media.value == other
    }

    fun isCurrentMediaDownloaded(): Boolean = media.value?.let { isMediaDownloaded(it) } ?: false

    /**
     * The return inside forEach is non-local, so the first undownloaded media makes the whole
     * function return false. No collection, or no media, gives true.
     */
    fun isCurrentCollectionDownloaded(): Boolean = mediaCollection.value?.let { mc ->
        mc.medias()?.forEach {
            if (!it.isDownloaded) return false
        }; true
    } ?: true

    /**
     * Fetches a playlist, based on an id/uid.
     */
    fun fetchPlaylist(id: String? = null, callback: () -> Unit = {}) {

        // Runs on the main dispatcher of viewModelScope, so setting LiveData .value and Compose
        // state here is allowed.
        viewModelScope.launch {

            // uid wins over id; the id branch uses the argument first, then the current id. An
            // empty result skips the repository and counts as a failed load.
            val playlist = when {
                !uid.value.isNullOrEmpty() -> {
                    // when opening a playlist by uid..
                    mediaCollectionRepository.getPlaylistByUid(uid.value!!)
                }

                // when opening a playlist by
                // id (either provided or the current one).
                else -> {
                    val playlistId = id ?: (this@MediaViewModel.id.value ?: "")
                    if (playlistId.isEmpty()) null
                    else mediaCollectionRepository.getPlaylistById(playlistId)
                }
            }

            // Cleared whether or not the load succeeded, so later fetches fall back to id.
            uid.value = null

            // A failed load shows the "couldn't load" toast and pops the screen, leaving the state
            // as it was.
            if (playlist == null) {
                showInfoToast(R.string.couldnt_load_content)
                popBackStack()
                return@launch
            }

            this@MediaViewModel.id.value = playlist.id
            mediaCollection.value = playlist

            ImageLoader(App.instance).execute(
                ImageRequest.Builder(App.instance)
                    .crossfade(250)
                    .data(playlist.image)
                    .placeholder(R.drawable.img_placeholder_hor)
                    .target { cover.value = it }
                    .build()
            )

            // The stored selection is applied to the playlist before getCurrentMedia is asked for
            // the media to show.
            if (!lastMediaId.value.isNullOrEmpty()) {
                playlist.lastMediaId = lastMediaId.value!!
            }

            updateMedia(playlist.getCurrentMedia())
            _mediaCollectionViewState.update { it.copy(loaded = true) }

            updateDownloadedMediaCollection()
            callback.invoke()

            // One-shot flag set by startNextMediaCollection or changeMediaInCollection; it is
            // reset before starting playback so a later fetch does not autoplay again.
            if (autoPlayNext) {
                autoPlayNext = false
                startPlayback(playlist, null)
            }
        }
    }

    /**
     * Read and reset by fetchPlaylist after a load; written by startNextMediaCollection and
     * changeMediaInCollection.
     */
    internal var autoPlayNext = false

    /** Seamless playback of the next video within a collection **/
    fun changeMediaInCollection(
        uid: String, lastProgress: Int = 0, wasPlaying: Boolean = false,
        callback: (MediaCollectionModel, MediaModel?) -> Unit = { _, _ -> }
    ) {

        // Compared by uid, while saving progress below matches by id.
        val currentMedia = this.media.value

        // nothing to change without a current media or when it's the same one.
        if (currentMedia == null || currentMedia.uid == uid) return

        // contentLoaded is raised at once, before the next video is fetched.
        _mediaCollectionViewState.update { it.copy(contentLoaded = true) }

        // Progress is written into the collection's own MediaModel, so it survives the media
        // switch; 0 or negative progress is not saved.
        if (lastProgress > 0) {
            // before switching media, save last progress for this media.
            mediaCollection.value?.medias()
                ?.find { it.id == currentMedia.id }
                ?.progress = lastProgress
        }

        viewModelScope.launch {

            // A null result ends the switch silently, leaving playback and the current media
            // unchanged.
            val nextMedia = mediaCollectionRepository.getVideo(uid) ?: return@launch

            if (media.value != null) {
                stopPlayback()
            }

            // Carries the previous playing state into the flag read after loads, so a paused video
            // does not autoplay its successor.
            autoPlayNext = wasPlaying

            updateMedia(nextMedia)

            mediaCollection.value?.let { callback(it, media.value) }
        }
    }

    fun allowDownload(): Boolean = userRepository.allowDownload()

    private fun currentUser(): UserModel? = userRepository.current()

    fun hideInfoToast() {
        _toastViewState.update { ToastViewState() }
    }

    fun downloadCurrentMedia() {
        // Skips media already downloaded or with a download in flight; downloadJobs is filled only
        // in onStart, so a repeat call before the download starts is not caught.
        media.value?.let { if (!it.isDownloaded && !downloadJobs.contains(it.id)) download(listOf(it)) }
    }

    fun downloadMediaCollection() {
        mediaCollection.value?.let {
            // Podcasts download all episodes; when allEpisodes is empty, the visible media list is
            // used instead. Already downloaded items are filtered out.
            val toDownload = it.allEpisodes().ifEmpty { it.medias() }
            download(toDownload.filter { !it.isDownloaded })
        }
    }

    fun deleteCurrentMedia() {
        media.value?.let { delete(it) }
    }

    fun deleteMediaCollection() {
        mediaCollection.value?.let {
            // Each episode's local path and flag are cleared and its download record removed
            // before the collection's own record goes.
            it.allEpisodes().forEach {
                it.localUrl = ""
                it.isDownloaded = false
                downloadRepository.removeFromDownloads(it)
            }
            downloadRepository.removeFromDownloads(it)

            downloadedMedia = emptyList()
            updateDownloadedMediaCollection(it.id)
        }
    }

    /**
     * Resets every screen state to defaults. LiveData is cleared with postValue, which is applied
     * later on the main thread rather than immediately.
     */
    fun clear() {
        videoFullscreenState.value = FullscreenState()
        downloadedMedia = emptyList()

        mediaCollection.postValue(null)
        media.postValue(null)

        id.value = ""
        uid.value = ""
        lastMediaId.value = ""
        cover.value = null
        _mediaCollectionViewState.update { MediaCollectionViewState() }
        _mediaDetailedInfoState.update { MediaDetailedInfoState() }
        _podcastViewState.update { PodcastViewState() }
        _podcastPlayerState.update { PodcastPlayerState() }
        _toastViewState.update { ToastViewState() }

        // With downloads running, the progress map is kept so later onProgress averages still
        // cover the whole batch.
        if (downloadJobs.isEmpty()) {
            downloadingMediaProgress.clear()
            hideInfoToast()
        }
    }

    /**
     * Needs a loaded collection, otherwise it does nothing. With finishedWatchingPrevious, the
     * current media's entry in the collection is marked 100% progress and watched before
     * switching.
     */
    fun updateMedia(update: MediaModel?, finishedWatchingPrevious: Boolean = false) {
        mediaCollection.value?.let { mc ->
            val medias = mc.medias()
            if (finishedWatchingPrevious) {
                media.value
                    ?.let { currentMedia ->
                        medias.firstOrNull { it == currentMedia }
                            ?.apply { this.progress = 100; this.watched = true }
                    }
            }

            viewModelScope.launch {
                // lastMediaId is only moved for a non-null update; a null update keeps the
                // collection's previous selection.
                if (update != null) mc.lastMediaId = update.id
                updateMediaBody(mc, update, medias)
            }
        }
    }

    /**
     * Arms autoplay and loads the collection by the given id; a leftover non-empty uid would still
     * take precedence in fetchPlaylist.
     */
    fun startNextMediaCollection(mediaId: String) {
        autoPlayNext = true
        id.value = mediaId
        fetchPlaylist()
    }

    fun showInfoToast(
        @StringRes text: Int = R.string.empty,
        @StringRes actionText: Int = R.string.empty,
        progress: Float = 0F,
        displayFor: Long = 5000
    ) {
        // Resource ids are resolved to strings here; the defaults point at R.string.empty.
        showInfoToast(App.instance.getString(text), App.instance.getString(actionText), progress, displayFor)
    }

    fun showInfoToast(
        text: String? = null,
        actionText: String? = null,
        progress: Float = 0f,
        displayFor: Long? = 5000
    ) {
        // Drops any pending auto-hide so an older timer cannot hide this new toast.
        handler.removeCallbacksAndMessages(null)
        _toastViewState.update {
            ToastViewState(
                true,
                progress,
                text,
                actionText
            )
        }
        // The hide is scheduled only when displayFor is non-null and no download runs, and it
        // checks again when it fires. For example, showInfoToast("x") with no jobs hides after
        // 5000 ms.
        displayFor?.run { if (downloadJobs.isNotEmpty()) null else this }?.let {
            handler.postDelayed({
                if (downloadJobs.isEmpty()) {
                    hideInfoToast()
                }
            }, it)
        }
    }

    override fun onCleared() {
        clear()
        super.onCleared()
    }

    /**
     * Checks the media's own flag, then the cached downloadedMedia list, and asks the repository
     * only when both miss.
     */
    private fun isMediaDownloaded(it: MediaModel): Boolean =
        if (it.isDownloaded || (downloadedMedia.isNotEmpty() && downloadedMedia.indexOf(it) > -1)) {
            true
        } else downloadRepository.isDownloaded(it)

    /**
     * Enqueues a download for each of the given media.
     */
    private fun download(toDownload: List<MediaModel>) {

        // Without a loaded collection nothing is enqueued; the listeners below capture this
        // collection even if another one loads meanwhile.
        val collection = mediaCollection.value ?: return
        // Toast title: one item (or none) uses the single podcast/video text, more items use the
        // plural podcast or series text.
        val downloadActionTitle =
            if (toDownload.size <= 1) {
                if (collection.isPodcast()) {
                    App.instance.getString(R.string.downloading_podcast)
                } else {
                    App.instance.getString(R.string.downloading_video)
                }
            } else {
                if (collection.isPodcast()) {
                    App.instance.getString(R.string.downloading_podcasts)
                } else {
                    App.instance.getString(R.string.downloading_series)
                }
            }

        for (model in toDownload) {
            // Each file is named after the media id in the external cache dir, or in "" when that
            // dir is unavailable.
            val fileName = "${model.id}.mp4"
            val dir = App.instance.externalCacheDir?.path ?: ""

            // The built request goes straight to enqueue, with the listener below handling every
            // outcome.
            val probe = downloader
                .newRequestBuilder(model.wistiaStreamUrl, dir, fileName)
                .tag(model.id)
                .build()

            downloader.enqueue(probe, object : DownloadRequest.Listener {
                override fun onProgress(value: Int) {
                    // value is a percentage: 40 becomes 0.4. With another download at 1.0, the
                    // toast shows (0.4 + 1.0) / 2 = 0.7.
                    val fraction = value / 100f
                    downloadingMediaProgress[model] = fraction
                    _toastViewState.update { it.copy(progress = downloadingMediaProgress.values.sum() / downloadingMediaProgress.size) }
                }

                override fun onPause() {}
                // The job is registered at start; displayFor=null keeps this toast up until the
                // batch completes.
                override fun onStart() {
                    downloadJobs.add(model.id)
                    downloadingMediaProgress[model] = 0f
                    showInfoToast(downloadActionTitle, null, 0f, null)
                }

                // Failure cancels by tag and drops this item from the job set and the average. It
                // also marks the media and the whole collection as not downloaded in the
                // repository, then shows a toast that auto-hides only if no other job remains.
                override fun onError(error: String) {
                    downloader.cancel(model.id)
                    downloadJobs.remove(model.id)
                    downloadingMediaProgress.remove(model)
                    // clean up after the failed download
                    model.isDownloaded = false
                    downloadRepository.removeFromDownloads(model)
                    collection.isDownloaded = false
                    downloadRepository.removeFromDownloads(collection)
                    showInfoToast("Download failed, please try again.")
                }

                // The stored copy returned by save is merged into the collection's matching entry,
                // so the list shows the saved state.
                override fun onCompleted() {
                    downloadJobs.remove(model.id)
                    model.localUrl = "$dir/$fileName"
                    val modelFromDb = downloadRepository.save(model)

                    collection.isDownloaded = true
                    downloadRepository.save(collection)

                    collection.medias().firstOrNull { it.id == modelFromDb.id }
                        ?.let { mediaFromCollection ->
                            mediaFromCollection.combineWith(modelFromDb)
                        }

                    // with all of the download jobs finished, show the "added to downloads" toast:
                    if (downloadJobs.isEmpty()) {
                        // The batch is done: the averages are reset, the cached downloaded list is
                        // refreshed, and the "added to downloads" toast is shown.
                        downloadingMediaProgress.clear()
                        updateDownloadedMediaCollection(collection.id)
                        showInfoToast(R.string.added_to, R.string.downloads)
                    }
                }
            })
        }
    }

    /**
     * Clears the local state of the deleted media and removes its download record. The
     * collection's record goes too when no other media of it stays downloaded.
     */
    private fun delete(toBeDeleted: MediaModel) {

        media.value?.let {
            if (toBeDeleted == it) {
                it.localUrl = ""
                it.isDownloaded = false
            }
        }

        // Set when any other media in the collection is still downloaded, which decides whether
        // the collection record survives.
        var anyMediaLeft = false

        mediaCollection.value?.medias()?.forEach {
            if (it.id == toBeDeleted.id) {
                toBeDeleted.isDownloaded = false
            } else if (it.isDownloaded) {
                anyMediaLeft = true
            }
        }

        downloadRepository.removeFromDownloads(toBeDeleted)

        mediaCollection.value?.let {
            // no other media of the collection is downloaded: remove the collection too
            if (!anyMediaLeft) {
                // Reached when every other media of the collection is undownloaded, or when the
                // collection has no media list.
                downloadRepository.removeFromDownloads(it)
            }

            updateDownloadedMediaCollection(it.id)
        }
    }

    /**
     * Reloads downloadedMedia from the repository for the given id, or the collection's id. For
     * podcasts it also rebuilds the episode list and the current episode's downloaded flag.
     */
    private fun updateDownloadedMediaCollection(id: String? = null) {
        mediaCollection.value?.let { mc ->
            downloadedMedia = downloadRepository.getDownloadedMedia(id ?: mc.id)

            // downloaded is set only for the current episode, so downloadedEnabled follows that
            // episode alone, not the whole collection.
            if (mc.isPodcast()) {
                var downloaded = false
                _podcastViewState.update {
                    val episodes = mc.medias().map { model ->

                        if (model.id == mc.getCurrentMedia()?.id) {
                            _podcastPlayerState.update {
                                if (model.isDownloaded) downloaded = true
                                it.copy(
                                    isDownloaded = model.isDownloaded
                                )
                            }
                        }

                        // First argument true, unlike the false used by updateCurrentEpisode.
                        // Episodes count as watched above 75% progress: 76 is watched, 75 is not.
                        EpisodeState(
                            true,
                            id = model.id,
                            collectionId = mc.id,
                            selected = model.id == mc.getCurrentMedia()?.id,
                            watched = model.progress > 75,
                            title = model.title,
                            shortDescription = model.description,
                            annotatedDescription = model.annotatedDescription,
                            date = model.publishedAt.toFormattedPodcastDateString(),
                            duration = model.duration.toHoursAndMinutes(),
                            timeLeft = model.timeLeft(),
                            downloaded = model.isDownloaded,
                            progress = model.progress
                        )
                    }
                    // Episodes are replaced wholesale, while other PodcastViewState fields are
                    // kept.
                    it.copy(
                        downloadedEnabled = downloaded,
                        episodes = episodes
                    )
                }
            }
        }
    }

    /**
     * Selects an episode in the podcast list and loads its details. In a season change, only
     * episodesLoaded is raised before the same selection logic runs.
     */
    fun updateCurrentEpisode(id: String, changingSeason: Boolean = false) {

        mediaCollection.value?.let { mc ->
            if (!changingSeason) {
                // The list is rebuilt with the new selection, and details are marked not loaded,
                // when the episode changes or the current one has a blank annotated description.
                if (
                    id != mc.getCurrentMedia()?.id
                    || mc.getCurrentMedia()?.annotatedDescription?.isBlank() == true
                ) {
                    _mediaDetailedInfoState.update { it.copy(loaded = false) }
                    _podcastViewState.update {
                        it.copy(
                            episodes = mc.medias().map { model ->
                                EpisodeState(
                                    false,
                                    downloaded = model.isDownloaded,
                                    id = model.id,
                                    collectionId = mc.id,
                                    selected = model.id == id,
                                    watched = model.progress > 75,
                                    title = model.title,
                                    shortDescription = model.description,
                                    annotatedDescription = model.annotatedDescription,
                                    date = model.publishedAt.toFormattedPodcastDateString(),
                                    duration = model.duration.toHoursAndMinutes(),
                                    timeLeft = model.timeLeft(),
                                    progress = model.progress
                                )
                            }
                        )
                    }
                }
            } else {
                // In a season change, updateSelectedSeason has already swapped mc.medias, so only
                // the list's loaded flag is raised here.
                _podcastViewState.update {
                    it.copy(episodesLoaded = true)
                }
            }

            // the episode is already the last one and its description is loaded..
            if (id == mc.lastMediaId
                && mc.getCurrentMedia()?.annotatedDescription?.isBlank() != true)
                // Nothing more to do: same episode, with its description present or its current
                // media missing.
                return

            // The selection is moved before getCurrentMedia is read, and that media is passed to
            // applyCurrentEpisode.
            mc.lastMediaId = id

            val newMedia = mc.getCurrentMedia()

            viewModelScope.launch {
                applyCurrentEpisode(mc, newMedia, id)
            }
        }
    }

    /**
     * Each null argument keeps the current value, so callers pass only the fields that changed.
     */
    fun updatePlayerState(
        isPlaying: Boolean? = null,
        progress: Float? = null,
        currentTime: String? = null,
        speed: String? = null
    ) {
        _podcastPlayerState.update { state ->
            state.copy(
                isPlaying = isPlaying ?: state.isPlaying,
                progress = progress ?: state.progress,
                currentTime = currentTime ?: state.currentTime,
                speed = speed ?: state.speed
            )
        }
    }

    fun updateSelectedSeason(seasonName: String) {
        mediaCollection.value?.let { mc ->
            mc.seasons.firstOrNull { it.name == seasonName }?.let {
                // The visible media list becomes the season's episodes; the season needs at least
                // one episode, since first() throws on an empty list.
                mc.medias = it.episodes
                updateCurrentEpisode(it.episodes.first().id, true)
            }
        }
    }

    /**
     * Builds the detail and player states from the collection's current media; a null collection
     * or null current media changes nothing.
     */
    internal fun updateCurrentEpisodeState(mc: MediaCollectionModel? = null) {
        mc?.let { collection ->
            collection.getCurrentMedia()?.let { media ->
                val medias = collection.medias()
                val mediaName = collection.getCurrentMedia()?.title ?: ""
                // One-based position, for example index 2 of 10 media gives "(3/10)".
                val mediaNumber = "(${medias.indexOf(media) + 1}/${medias.size})"
                _mediaDetailedInfoState.update {
                    MediaDetailedInfoState(
                        true,
                        mediaName,
                        mediaNumber,
                        collection.title,
                        collection.authors.joinToString("\n") { it.toPodcastName() },
                        media.description,
                        media.transcriptFull,
                        media.annotatedDescription,
                        media.annotatedTranscript,
                        false
                    )
                }

                // Stored playback speed, formatted below with Locale.US so it always uses a dot:
                // 1.5 becomes "1.5x".
                val speed = sharedPreferencesHelper.getFloat("PLAYBACK_SPEED")

                // The media's own cover is used, or the collection image when that URL is empty.
                ImageLoader(App.instance).enqueue(
                    ImageRequest.Builder(App.instance)
                        .crossfade(250)
                        .data(media.coverImageUrl.ifEmpty { collection.image })
                        .target(object : Target {
                            override fun onStart(placeholder: Drawable?) {}
                            override fun onError(error: Drawable?) {}
                            override fun onSuccess(result: Drawable) {
                                _podcastPlayerState.update {
                                    it.copy(cover = result)
                                }
                            }
                        })
                        .build()
                )
                // A new player state replaces the old one, so progress and the playing flag reset
                // to defaults.
                _podcastPlayerState.update {
                    PodcastPlayerState(
                        media.id,
                        collection.id,
                        date = media.publishedAt.toFormattedPodcastDateString(),
                        title = media.title,
                        totalTime = media.duration.toHoursMinutesAndSeconds(),
                        speed = String.format(Locale.US,"%1.1fx", speed),
                        isDownloaded = media.isDownloaded
                    )
                }
            }
        }
    }

/**
 * Loads a podcast by the current id (empty when null) and publishes it with postValue. It then
 * derives the podcast screen state and calls updateCurrentEpisodeState to fill the detail and
 * player states. A null result from the repository leaves everything unchanged.
 */
fun fetchPodcast() {
    viewModelScope.launch {
        mediaCollectionRepository.getPodcastById(id.value ?: "")?.let { mc ->

            if (!lastMediaId.value.isNullOrBlank())
                // The stored selection is applied before getCurrentMedia picks the episode to
                // show.
                mc.lastMediaId = lastMediaId.value!!

            // postValue publishes asynchronously, so mediaCollection.value may still hold the old
            // collection right after this line.
            mediaCollection.postValue(mc)

            val currentMedia = mc.getCurrentMedia()
            media.postValue(currentMedia)
            ImageLoader(App.instance).enqueue(
                ImageRequest.Builder(App.instance)
                    .crossfade(250)
                    .data(mc.image)
                    .target { cover.value = it }
                    .build()
            )

            var downloaded = false
            val authors = mc.authors.map { v -> v.toPodcastName() }
            // Parsed as (progress ?: 0) > 0: true once the current episode has any saved progress.
            val progress = currentMedia?.progress ?: 0 > 0
            val seasonName = mc.getCurrentSeason()?.name ?: ""
            val seasons = mc.seasons.map { v -> v.name }
            // Here downloaded becomes true if any episode is downloaded, unlike
            // updateDownloadedMediaCollection, which checks only the current episode.
            val episodes = mc.medias().map { model ->
                if (model.isDownloaded) downloaded = true

                EpisodeState(
                    id = model.id,
                    collectionId = mc.id,
                    selected = model.id == (currentMedia?.id ?: ""),
                    watched = model.progress > 75,
                    title = model.title,
                    shortDescription = model.description,
                    annotatedDescription = model.annotatedDescription,
                    date = model.publishedAt.toFormattedPodcastDateString(),
                    duration = model.duration.toHoursAndMinutes(),
                    timeLeft = model.timeLeft(),
                    downloaded = model.isDownloaded,
                    progress = model.progress
                )
            }

            // loaded=true and the whole podcast description are set together in one update, after
            // all derived lists are ready.
            _podcastViewState.update {
                it.copy(
                    loaded = true,
                    podcastTitle = mc.title,
                    authors = authors,
                    description = mc.description,
                    sponsor = mc.sponsoredBy,
                    selectedSeason = seasonName,
                    seasons = seasons,
                    downloadedEnabled = downloaded,
                    episodes = episodes,
                    startedListening = progress,
                    isPodcastEpisode = isEpisode
                )
            }

            updateCurrentEpisodeState(mc)
        }
    }
}
}
