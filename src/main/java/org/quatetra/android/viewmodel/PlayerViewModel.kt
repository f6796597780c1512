/*
 * Drives one media3 Player for the videos or podcast episodes of a media collection and publishes
 * what the UI shows through a StateFlow of PlaybackState. initPlayer must run first: it stores the
 * player and a Handler on the player's looper, and most player calls are then posted to that
 * handler. prepareAndPlay resets everything through clear(), sets the media and collection, logs a
 * start event and hands over to startPlaying, which configures the timer before playOrPause builds
 * or resumes the queue. While playing, a once-per-second ping refreshes position and progress,
 * drives the updatePodcastProgress callback and logs percentage milestones. For non-podcast
 * collections a timer from TimerRepository decides whether playback may go on; if not, playback
 * stops and noAccessFallback gets an upgrade prompt. A network observer, added in prepareAndPlay
 * and removed in stopPlayback or onCleared, pauses streamed media when offline and resumes it on
 * reconnect.
 */
package org.quatetra.android.viewmodel

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C.TRACK_TYPE_TEXT
import androidx.media3.common.C.TRACK_TYPE_VIDEO
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import coil.ImageLoader
import coil.request.ImageRequest
import coil.target.Target
import java.util.Locale
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.quatetra.android.R
import org.quatetra.android.app.App
import org.quatetra.android.model.MediaCollectionModel
import org.quatetra.android.model.MediaModel
import org.quatetra.android.model.VideoTimerModel
import org.quatetra.android.network.Failure
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.network.Success
import org.quatetra.android.repository.MediaCollectionRepository
import org.quatetra.android.repository.TimerRepository
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.states.PlaybackState
import org.quatetra.android.states.UpgradeViewState
import org.quatetra.android.ui.compose.PaywallInfo
import org.quatetra.android.util.Logger
import org.quatetra.android.util.SharedPreferencesHelper
import org.quatetra.android.util.SubscriptionLevel
import org.quatetra.android.util.toFormattedPodcastDateString
import org.quatetra.android.util.toHoursMinutesAndSeconds
import java.util.HashMap

class PlayerViewModel(
    private val mediaCollectionRepository: MediaCollectionRepository,
    internal val userRepository: UserRepository,
    internal val timerRepository: TimerRepository,
    internal val sharedPreferencesHelper: SharedPreferencesHelper
) : ViewModel() {
    /**
     * Internal so other code in the module can change the state; the UI only reads
     * playbackViewState.
     */
    internal val _playbackViewState = MutableStateFlow(PlaybackState())
    val playbackViewState: StateFlow<PlaybackState> = _playbackViewState.asStateFlow()
    /**
     * Filled by startPlaybackTracking from a successful timerRepository.start;
     * checkPlaybackAllowed treats a null timer as not allowed.
     */
    internal var timer: VideoTimerModel? = null
    var mediaCollection: MediaCollectionModel? = null
    var media: MediaModel? = null
    /**
     * Set to true in clear()'s posted block right before the player's items are cleared.
     */
    internal var clearedMediaItems = false

    /**
     * Both lateinit fields are set only by initPlayer; any method that touches them before that
     * throws, and only clear() checks isInitialized first.
     */
    lateinit var player: Player
    lateinit var handler: Handler
    /**
     * True while the user drags the seek bar (updatingProgress), so the ping does not overwrite
     * the dragged position; setProgress turns it off again.
     */
    private var updatingProgress = false
    /**
     * Set to true by each non-pausing playOrPause and false by pause, stopPlayback and clear;
     * networkStatusChanged reacts only while it is true.
     */
    internal var wasPlaying = false
    /**
     * Epoch milliseconds of the last logged milestone; secondsWatched is the gap from it, and
     * clear() puts it back to 0.
     */
    internal var lastWatchedTimestamp: Long = 0L

    // The older Paywall composable (ui/compose/PaywallComposables): 0 = no paywall popup, 20 and 21 its layouts
    val paywallPopupType = mutableStateOf(0)
    var paywallInfo: PaywallInfo? = null
    /**
     * Resets the popup type to 0 before running the caller's callback, so the popup is hidden even
     * if the callback throws.
     */
    fun dismissPaywallPopup(onDismiss: () -> Unit = {}) {
        paywallPopupType.value = 0
        onDismiss()
    }

    /**
     * Builds the handler on the player's application looper so every posted block runs on the
     * thread that owns the player. Inside the posted block, saved speed (default 1x), subtitle
     * state (disabled by default) and audio-only mode (video track disabled) are applied, then two
     * listeners are attached: READY ends the preparing state, and each start of playback starts
     * the position ping.
     */
    fun initPlayer(newPlayer: Player) {
        this.player = newPlayer
        handler = Handler(player.applicationLooper)
        // Read on the calling thread; the speed and subtitle preferences are read later, inside
        // the posted block.
        val isAudioEnabled = sharedPreferencesHelper.getBoolean(AUDIO_ONLY, false)
        handler.post {
            player.playbackParameters =
                player.playbackParameters.withSpeed(
                    sharedPreferencesHelper.getFloat(
                        PLAYBACK_SPEED,
                        1f
                    )
                )
            player.trackSelectionParameters = player.trackSelectionParameters
                .buildUpon()
                .setTrackTypeDisabled(
                    TRACK_TYPE_TEXT,
                    sharedPreferencesHelper.getBoolean(SUBTITLES_DISABLED, true)
                )
                .setTrackTypeDisabled(TRACK_TYPE_VIDEO, isAudioEnabled)
                .build()

            player.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_READY) {
                        // playerPrepared clears preparingPlayer, which also releases the wait loop
                        // in playbackProgress.
                        playerPrepared()
                    }
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    if (isPlaying) {
                        // pingPlayerForPosition reschedules itself each second until the state's
                        // isPlaying is false.
                        pingPlayerForPosition()
                    }
                }
            })
            player.addListener(PlayerListener(this@PlayerViewModel))
        }
    }

    /**
     * Resets all player and view state, then starts playback of newMedia within
     * newMediaCollection. The state shows the player as preparing and playing at once; with null
     * newMedia nothing else happens, so no event is logged and no playback starts.
     */
    fun prepareAndPlay(
        newMedia: MediaModel?,
        newMediaCollection: MediaCollectionModel?,
        displayMiniPlayer: Boolean = false
    ) {
        // observeForever has no lifecycle owner, so the observer stays registered until
        // stopPlayback or onCleared removes it.
        NetworkUtils.isConnected().observeForever(networkStateObserver)
        // Must come before the assignments below, because clear() nulls media and mediaCollection.
        clear()
        media = newMedia
        mediaCollection = newMediaCollection
        _playbackViewState.update {
            it.copy(
                preparingPlayer = true,
                isPlaying = true,
                displayPlayer = true,
                displayMiniPlayer = displayMiniPlayer,
                displayAudioOnlyIcon = media?.audioUrl?.isNotEmpty() == true
            )
        }
        media?.let {
            // For a podcast these give "Listen", "Podcast" and "Episode", so the event is "Podcast
            // Listen Start"; otherwise "Playlist Watch Start" with "Video" keys.
            val linkType = if (mediaCollection?.isPodcast() == true) "Listen" else "Watch"
            val playlistType = if (mediaCollection?.isPodcast() == true) "Podcast" else "Playlist"
            val videoType = if (mediaCollection?.isPodcast() == true) "Episode" else "Video"
            val eventProperties = mutableMapOf(
                "Prismic $playlistType Id" to (mediaCollection?.id
                    ?: "no_${playlistType.lowercase()}_id"),
                "$playlistType Title" to (mediaCollection?.title
                    ?: "no_${playlistType.lowercase()}_title"),
                "Prismic $videoType Id" to it.id,
                "$videoType Title" to it.title
            )
            if (mediaCollection?.isPodcast() == true) {
                // Only podcasts carry a season, with "no_season_title" when the current season is
                // missing.
                eventProperties["Season Title"] =
                    mediaCollection?.getCurrentSeason()?.name ?: "no_season_title"
            }
            Logger.trackEvent("$playlistType $linkType Start", eventProperties)
            startPlaying()
        }
    }

    /**
     * Player duration is in milliseconds and becomes whole seconds before formatting; while the
     * duration is unknown media3 reports a negative value, so the formatted text starts with "-"
     * and "0:00" is shown instead.
     */
    fun playerPrepared() {
        _playbackViewState.update {
            it.copy(
                preparingPlayer = false,
                totalTime = (player.duration / 1000).toHoursMinutesAndSeconds().let { time ->
                    if (time.startsWith("-")) "0:00" else time
                }
            )
        }
    }

    /**
     * Switches media inside the current collection when nextMedia belongs to it, then configures
     * the timer for the media and calls playOrPause. If nextMedia is not in the collection,
     * nothing switches: a playing player is paused and the method returns.
     */
    fun startPlaying(
        nextMediaCollection: MediaCollectionModel? = null,
        nextMedia: MediaModel? = null
    ) {
        var startNewPlaylist = false
        nextMedia?.let {
            val indexOfMedia = mediaCollection?.medias?.indexOf(nextMedia)
            // With no collection indexOf yields null, not -1, so nextMedia is still taken as the
            // current media.
            if (indexOfMedia == -1) {
                startNewPlaylist = true
            } else {
                media = nextMedia
            }
        }

        if (startNewPlaylist) {
            if (playbackViewState.value.isPlaying) {
                viewModelScope.launch {
                    playOrPause()
                }
            }
            return
        }

        // config finishes in the coroutine before playOrPause runs, so the timer is set for this
        // media id first.
        media?.let {
            viewModelScope.launch {
                timerRepository.config(it.id)
                playOrPause(nextMediaCollection)
            }
        }
    }

    /**
     * Three paths: a playing player is paused; a player that already has items and gets no new
     * collection is resumed; otherwise the queue is built from scratch, after switching to
     * nextMediaCollection when one is given. wasPlaying becomes true on both non-pause paths
     * before the posted or launched work has run.
     */
    fun playOrPause(nextMediaCollection: MediaCollectionModel? = null) {
        if (player.isPlaying) {
            handler.post {
                // The pause and the progress update share one posted block, so the saved progress
                // matches the paused position.
                wasPlaying = false
                player.pause()
                updatePlaybackProgress()
            }
        } else {
            // Resume path: the queue built earlier is reused, so only state, cover and
            // playWhenReady need setting.
            if (nextMediaCollection == null && player.mediaItemCount > 0) {
                media?.let { playerMedia ->
                    if (_playbackViewState.value.cover == null) {
                        val request = ImageRequest.Builder(App.instance)
                            .data(playerMedia.coverImageUrl)
                            .target(object : Target {
                                override fun onStart(placeholder: Drawable?) {}
                                override fun onError(error: Drawable?) {}
                                override fun onSuccess(result: Drawable) {
                                    _playbackViewState.update {
                                        it.copy(
                                            cover = result
                                        )
                                    }
                                }
                            }).build()
                        // Loading is asynchronous; only onSuccess writes the cover, and start and
                        // error are ignored.
                        ImageLoader(App.instance).enqueue(request)
                    }
                    _playbackViewState.update {
                        it.copy(
                            id = playerMedia.id,
                            title = playerMedia.title,
                            date = playerMedia.publishedAt.toFormattedPodcastDateString(),
                            totalTime = (player.duration / 1000).toHoursMinutesAndSeconds().let { time ->
                                if (time.startsWith("-")) "0:00" else time
                            },
                            preparingPlayer = false,
                            isPlaying = true,
                            displayAudioOnlyIcon = playerMedia.audioUrl.isNotEmpty(),
                            displaySubtitleIcon = playerMedia.captions != null
                        )
                    }

                    handler.post {
                        player.prepare()
                        player.playWhenReady = true
                    }
                }
                // playbackProgress waits until preparation ends before dispatching the progress
                // task.
                viewModelScope.launch {
                    playbackProgress()
                }
            } else {
                nextMediaCollection?.let {
                    // clear() resets the state, including isPlaying, so isPlaying is set again
                    // right after and the new collection is assigned only once clear() has nulled
                    // the old one.
                    clear()
                    _playbackViewState.update {
                        it.copy(
                            isPlaying = true
                        )
                    }
                    mediaCollection = nextMediaCollection
                    // Playback starts at the collection's current media, not at its first item.
                    media = mediaCollection?.getCurrentMedia()
                }
                media?.let { playerMedia ->
                    // Through the handler, like clear()'s player calls, so the queue is built
                    // after clear() has emptied it.
                    viewModelScope.launch(handler.asCoroutineDispatcher()) {
                        if (_playbackViewState.value.cover == null) {
                            val request = ImageRequest.Builder(App.instance)
                                .data(playerMedia.coverImageUrl)
                                .target { result ->
                                    _playbackViewState.update {
                                        it.copy(
                                            cover = result
                                        )
                                    }
                                }.build()
                            ImageLoader(App.instance).enqueue(request)
                        }
                        // True only when switching to a new non-podcast collection; with a null
                        // nextMediaCollection the expression is false, so no "(n/m)" position is
                        // added to the title.
                        updatePlayersInfo(nextMediaCollection?.isPodcast() == false)
                        mediaCollection?.let { playerMediaCollection ->
                            val isAudioEnabled =
                                sharedPreferencesHelper.getBoolean(AUDIO_ONLY, false)
                            // Identifies the current media by URL so the loop below does not add
                            // it to the queue a second time.
                            val videoLocalUrl =
                                playerMedia.localUrl.ifEmpty { playerMedia.wistiaStreamUrl }
                            // resume from the saved position when progress is 1 to 75 percent or the media was watched
                            val startingPoint =
                                if (playerMedia.progress in 1..75 || playerMedia.watched) {
                                    // progress is a percentage and duration is in seconds,
                                    // so progress * duration * 10 is the position in milliseconds
                                    (playerMedia.progress * playerMedia.duration * 10).toLong()
                                } else {
                                    // Reached when progress is 0 or above 75 and the media is not
                                    // watched. In the other branch, progress 40 with duration 600
                                    // s gives 40 * 600 * 10 = 240000 ms, which is 40 percent in.
                                    0L
                                }
                            // A failure here is printed and the rest of the queue is still built.
                            try {

                                // The current media is added first, at index 0, which is why the
                                // seek below targets window 0.
                                player.addMediaItem(
                                    produceMediaItem(
                                        media = playerMedia,
                                        isAudioOnly = isAudioEnabled
                                    )
                                )

                                if (startingPoint > 0) {
                                    player.seekTo(
                                        0,
                                        startingPoint
                                    )
                                }

                                player.prepare()
                                player.playWhenReady = true
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }

                            // index counts every media in the list, including skipped ones, so
                            // each item is inserted at its list position. With A, B, C and B
                            // playing: A goes to 0, giving [A, B]; B is skipped; C goes to 2,
                            // giving [A, B, C].
                            var index = 0
                            val playlistMedias =
                                if (playerMediaCollection.isPodcast())
                                    // Podcast episodes are queued in reversed list order.
                                    playerMediaCollection.medias().reversed()
                                else playerMediaCollection.medias()
                            playlistMedias.forEach {
                                val indexOfCurrentMedia = index
                                // Media with a blank description are completed from the repository
                                // first: episodes by id, videos by uid.
                                if (it.annotatedDescription.isBlank()) {
                                    if (playerMediaCollection.isPodcast()) {
                                        mediaCollectionRepository.getEpisode(it.id)?.let { episode ->
                                            it.overwriteWith(episode)
                                        }
                                    } else {
                                        mediaCollectionRepository.getVideo(it.uid)?.let { video ->
                                            it.overwriteWith(video)
                                        }
                                    }
                                }

                                val localUrl = it.localUrl.ifEmpty {
                                    it.wistiaStreamUrl
                                }

                                // Items are queued only when the device is online or the item is
                                // downloaded, and never when they share the current media's URL.
                                if (
                                    (
                                            NetworkUtils.isConnected()
                                                .value == true || it.isDownloaded
                                            )
                                    && localUrl != videoLocalUrl
                                ) {
                                    player.addMediaItem(
                                        indexOfCurrentMedia,
                                        produceMediaItem(it, isAudioEnabled)
                                    )
                                }

                                index++
                            }

                            // Runs only after the queue is built and the player prepared.
                            startPlaybackTracking()
                        }
                    }
                }
            }
            // Set at once, before the handler or coroutine work above has run.
            wasPlaying = true
        }
    }

    /**
     * Seeks relative to the current position, clamped at the end. With position 590000 ms and
     * duration 600000 ms, +30 s gives 620000 and is clamped to 600000.
     */
    private fun moveInSeconds(seconds: Int) {
        var progressAt = player.currentPosition + (seconds * 1000)

        if (progressAt > player.duration) {
            progressAt = player.duration
        }

        player.seekTo(progressAt)
        updatePlaybackProgress()
    }

    fun rewindTenSeconds() {
        moveInSeconds(-10)
    }

    fun forwardThirtySeconds() {
        moveInSeconds(30)
    }

    /**
     * Called while the seek bar is dragged: progress is a fraction from 0 to 1, and only the shown
     * time moves. With duration 600000 ms and progress 0.5, the label shows 300 seconds; the
     * player does not seek until setProgress.
     */
    fun updatingProgress(progress: Float) {
        updatingProgress = true
        _playbackViewState.update {
            it.copy(
                currentTime = (player.duration * progress / 1000).toLong().toHoursMinutesAndSeconds(),
                progress = progress
            )
        }
    }

    /**
     * Ends the drag and seeks to the fraction of the duration, e.g. 0.25 of 600000 ms gives 150000
     * ms.
     */
    fun setProgress(progress: Float) {
        updatingProgress = false
        player.seekTo((player.duration * progress).toLong())
        updatePlaybackProgress()
    }

    /**
     * Persists the speed so initPlayer applies it next time; Locale.US keeps the decimal point, so
     * 1.5 is shown as "1.5x".
     */
    fun setSpeed(speed: Float) {
        player.setPlaybackSpeed(speed)
        sharedPreferencesHelper.setFloat(PLAYBACK_SPEED, speed)
        val formattedSpeed = String.format(Locale.US, "%1.1fx", speed)

        // Only the speed argument is set; the other three are passed as null.
        updatePodcastProgress(null, null, null, formattedSpeed)
    }

    /**
     * Stops the player and hides it but leaves the queue, media and collection in place; it also
     * ends network observation.
     */
    fun stopPlayback() {
        wasPlaying = false
        handler.post {
            player.stop()
        }
        _playbackViewState.update {
            it.copy(
                displayPlayer = false,
                isPlaying = false
            )
        }
        NetworkUtils.isConnected().removeObserver(networkStateObserver)
    }

    /**
     * Turns the fraction into a whole percentage by truncation, e.g. 0.437 gives 43.
     */
    fun currentProgress(): Int {
        return (playbackViewState.value.progress * 100).toInt()
    }

    /**
     * Swaps the current item between its audio and video versions at the same position and flips
     * the saved AUDIO_ONLY flag. The new item is inserted at the current index, played from the
     * saved position, and the old item, now at index + 1, is removed. Without an audio URL the
     * video item is inserted even when switching to audio. The result is the new flag value,
     * returned even when media is null and nothing changed.
     */
    fun switchAudioVideoMode(): Boolean {
        val isAudioEnabled = sharedPreferencesHelper.getBoolean(AUDIO_ONLY, false)
        // switch video with audio and vice versa
        media?.let { playerMedia ->
            val index = player.currentMediaItemIndex
            // Index and position are read before posting, so the swap resumes from where playback
            // was at the call.
            val currentPosition = player.currentPosition
            val mediaItemWrapper = createMediaItemWrapper(playerMedia)
            handler.post {
                if (!isAudioEnabled && mediaItemWrapper.audioMediaItem != null) {
                    player.addMediaItem(index, mediaItemWrapper.audioMediaItem)
                } else {
                    player.addMediaItem(index, mediaItemWrapper.videoMediaItem)
                }
                player.seekTo(
                    index,
                    currentPosition
                )
                player.play()
                player.removeMediaItem(index + 1)
            }

            sharedPreferencesHelper.setBoolean(AUDIO_ONLY, !isAudioEnabled)
        }

        return !isAudioEnabled
    }

    /**
     * Shows the mini player only when there is media, forceDisplay is true and the state is
     * playing. When nothing plays and no mini player is shown, everything is reset first, which
     * nulls media and so keeps it hidden.
     */
    fun toggleMiniPlayer(forceDisplay: Boolean = true) {
        if (
            !_playbackViewState.value.isPlaying &&
            !_playbackViewState.value.displayMiniPlayer
        ) {
            clear()
        }
        val isPlaying = _playbackViewState.value.isPlaying
        val shouldDisplay = media != null && forceDisplay && isPlaying
        // TODO: move the image loading to another place
        if (shouldDisplay && _playbackViewState.value.cover == null) {
            val request = ImageRequest.Builder(App.instance)
                .data(media?.coverImageUrl)
                .target(object : Target {
                    override fun onStart(placeholder: Drawable?) {}
                    override fun onSuccess(result: Drawable) {
                        _playbackViewState.update {
                            it.copy(
                                cover = result
                            )
                        }
                    }

                    override fun onError(error: Drawable?) {}
                }).build()
            ImageLoader(App.instance).enqueue(request)
        }
        _playbackViewState.update {
            it.copy(
                displayMiniPlayer = shouldDisplay
            )
        }
    }

    /**
     * Player work is posted to the handler, while state, media and milestone resets happen
     * immediately. The posted block runs later, so its isPlaying check sees the state as it is
     * then, not as it was at the call.
     */
    fun clear() {
        if (::player.isInitialized && ::handler.isInitialized) {
            handler.post {
                if (_playbackViewState.value.isPlaying) {
                    player.stop()
                }
                clearedMediaItems = true
                player.clearMediaItems()
            }
        }

        _playbackViewState.update {
            PlaybackState()
        }
        mediaCollection = null
        media = null
        wasPlaying = false
        lastWatchedTimestamp = 0L
        // clear watched points
        watchedProgressPoints["5"] = false
        watchedProgressPoints["10"] = false
        watchedProgressPoints["25"] = false
        watchedProgressPoints["50"] = false
        watchedProgressPoints["75"] = false
        watchedProgressPoints["100"] = false
    }

    /**
     * audioMediaItem is null when the media has no audio URL; the video item always exists.
     */
    class MediaItemWrapper(
        val audioMediaItem: MediaItem? = null,
        val videoMediaItem: MediaItem
    )

    /**
     * Builds both playable forms of one media. The video item uses the local file when present,
     * otherwise the stream URL forced to https, typed as MP4, with title, collection author (or an
     * empty string) and cover as metadata. The audio item carries only its URL and an audio MIME
     * type.
     */
    private fun createMediaItemWrapper(media: MediaModel): MediaItemWrapper {
        val searchParamInfo = mediaCollection?.author?.name ?: ""

        val localUrl =
            media.localUrl.ifEmpty {
                media.wistiaStreamUrl.replace("http:", "https:")
            }

        val videoBuilder = MediaItem.Builder()
            .setMediaId(localUrl)
            .setUri(localUrl)
            .setMimeType(MimeTypes.APPLICATION_MP4)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(media.title)
                    .setArtist(searchParamInfo)
                    .setArtworkUri(Uri.parse(media.coverImageUrl))
                    .setMediaType(8)
                    .build()
            )
        val audioBuilder =
            if (media.audioUrl.isNotEmpty()) {
                MediaItem.Builder()
                    .setMediaId(media.audioUrl)
                    .setUri(media.audioUrl)
                    .setMimeType(MimeTypes.BASE_TYPE_AUDIO)
                    .build()
            } else null

        return MediaItemWrapper(audioBuilder, videoBuilder.build())
    }

    /**
     * Returns the audio item only when audio-only is requested and an audio URL exists; otherwise
     * the video item.
     */
    private fun produceMediaItem(
        media: MediaModel,
        isAudioOnly: Boolean = false
    ): MediaItem {
        val mediaItemWrapper = createMediaItemWrapper(media)
        return if (isAudioOnly && mediaItemWrapper.audioMediaItem != null) {
            mediaItemWrapper.audioMediaItem
        } else {
            mediaItemWrapper.videoMediaItem
        }
    }

    /**
     * Podcasts go straight to progress tracking. Videos first ask the timer repository to start a
     * session with the video id, playlist id and slug (or uid when the slug is empty). Only a
     * Success with data stores the timer; any other result leaves tracking off. A subscription
     * also counts as allowed, and checkPlaybackAllowed then stops playback if access is still
     * refused.
     */
    private fun startPlaybackTracking() {
        viewModelScope.launch {
            val localMedia = media ?: return@launch
            val localMediaCollection = mediaCollection ?: return@launch

            if (localMediaCollection.isPodcast()) {
                playbackProgress()
            } else {
                val trackingParams = HashMap<String, String>()
                trackingParams["videoId"] = localMedia.id
                trackingParams["playlistId"] = localMediaCollection.id
                trackingParams["playlistSlug"] =
                    localMediaCollection.slug.ifEmpty { localMediaCollection.uid }

                when (val result = timerRepository.start(trackingParams)) {
                    is Success -> {
                        result.data?.let { data ->
                            timer = data
                            timer?.isAllowed =
                                data.isAllowed || userRepository.hasSubscriptionLevel()

                            if (timer?.isAllowed == true) {
                                playbackProgress()
                            }

                            checkPlaybackAllowed()
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Polls every 100 ms with no time limit until preparation ends, then, if playing, passes the
     * position in whole seconds to the task for the collection type; e.g. 61500 ms gives 61.
     */
    internal suspend fun playbackProgress() {
        while (_playbackViewState.value.preparingPlayer) {
            delay(100)
        }

        if (_playbackViewState.value.isPlaying) {
            val localMedia = media ?: return
            val localMediaCollection = mediaCollection ?: return
            val currentTimeInSeconds = (player.currentPosition / 1000).toInt()
            if (localMediaCollection.isPodcast()) {
                podcastPlaybackProgress(
                    mediaCollection = localMediaCollection,
                    media = localMedia,
                    currentTimeInSeconds = currentTimeInSeconds
                )
            } else {
                videoPlaybackProgress(
                    mediaCollection = localMediaCollection,
                    media = localMedia,
                    currentTimeInSeconds = currentTimeInSeconds
                )
            }
        }
    }

    /**
     * Launched in its own coroutine so playbackProgress returns without waiting for the task.
     */
    private fun videoPlaybackProgress(
        mediaCollection: MediaCollectionModel,
        media: MediaModel,
        currentTimeInSeconds: Int
    ) {
        viewModelScope.launch {
            videoPlaybackProgressTask(
                media = media,
                mediaCollection = mediaCollection,
                currentTimeInSeconds = currentTimeInSeconds
            )
        }
    }

    /**
     * Launched like the video variant, so the caller does not wait.
     */
    private fun podcastPlaybackProgress(
        mediaCollection: MediaCollectionModel,
        media: MediaModel,
        currentTimeInSeconds: Int
    ) {
        viewModelScope.launch {
            podcastPlaybackProgressTask(
                mediaCollection = mediaCollection,
                media = media,
                currentTimeInSeconds = currentTimeInSeconds
            )
        }
    }

    /**
     * These callbacks are no-ops until assigned from outside this class.
     */
    var startNextMediaCollection = { prismicApiId: String -> }
    var updatePodcastProgress = {
        isPlaying: Boolean?,
        progress: Float?,
        playedTimeText: String?,
        speed: String? ->
    }
    var updateMedia = { updatedMedia: MediaModel, isNetworkAvailable: Boolean -> }
    /**
     * One flag per milestone percentage, so each milestone is logged at most once per media until
     * clear() resets them.
     */
    private val watchedProgressPoints = mutableMapOf(
        "5" to false,
        "10" to false,
        "25" to false,
        "50" to false,
        "75" to false,
        "100" to false
    )

    /**
     * Returns true when the timer allows playback; a missing timer counts as refused. On refusal
     * playback stops and the prompt depends on the collection's level: PRODUCER or higher gets
     * UpgradeViewState(2), anything lower gets type 1 with the subscription strings.
     */
    internal fun checkPlaybackAllowed() =
        if (timer?.isAllowed != true) {
            stopPlayback()
            // The free time is used up: the prompt MediaViewModel.updateId gives for content above the user's level.
            noAccessFallback(
                if ((mediaCollection?.subscriptionLevel() ?: 0) >= SubscriptionLevel.PRODUCER.id) UpgradeViewState(2)
                else UpgradeViewState(1, R.string.check_subscriptions, R.string.dismiss, R.string.upgrade_your_plan_to_access, R.string.upgrade_subscription)
            )
            false
        } else {
            true
        }

    /**
     * Receives the upgrade prompt from checkPlaybackAllowed.
     */
    var noAccessFallback = { upgradeViewState: UpgradeViewState -> }
    /**
     * Refreshes the stored percentage, the shown time and position, the podcast callback and the
     * milestone events in one pass. The percentage is position in milliseconds / 10 / duration in
     * seconds with whole-number division: 300000 ms in a 600 s media gives 30000 / 600 = 50. A
     * zero duration leaves the stored progress unchanged.
     */
    private fun updatePlaybackProgress() {
        media?.let { playerMedia ->
            if (playerMedia.duration > 0)
                playerMedia.progress =
                    ((player.currentPosition / 10 / playerMedia.duration)).toInt()

            val newProgress = playerMedia.progress()
            val newProgressCurrentTimeSeconds = player.currentPosition / 1000
            // Skipped during a drag so the dragged position stays on screen.
            if (!updatingProgress) {
                _playbackViewState.update {
                    it.copy(
                        progress = newProgress,
                        currentTime = (player.currentPosition / 1000).toHoursMinutesAndSeconds()
                    )
                }
            }

            // The speed argument is null; only setSpeed passes one.
            updatePodcastProgress(
                playbackViewState.value.isPlaying,
                newProgress,
                (player.currentPosition / 1000).toHoursMinutesAndSeconds(),
                null
            )

            // The highest threshold passed picks the key, and the thresholds are strict, so
            // exactly 0.5 gives "25". Every lower milestone is marked with it: jumping from 0.03
            // to 0.6 logs only "50", and 5, 10 and 25 are never logged for that media. A milestone
            // that is already marked sets the key back to null, so nothing is logged.
            var progressKey: String? = null
            when {
                newProgress.toDouble() > 0.98 -> {
                    progressKey = "100"
                    if (!watchedProgressPoints["100"]!!) {
                        watchedProgressPoints["100"] = true
                        watchedProgressPoints["75"] = true
                        watchedProgressPoints["50"] = true
                        watchedProgressPoints["25"] = true
                        watchedProgressPoints["10"] = true
                        watchedProgressPoints["5"] = true
                    } else {
                        progressKey = null
                    }
                }

                newProgress.toDouble() > 0.75 -> {
                    progressKey = "75"
                    if (!watchedProgressPoints["75"]!!) {
                        watchedProgressPoints["75"] = true
                        watchedProgressPoints["50"] = true
                        watchedProgressPoints["25"] = true
                        watchedProgressPoints["10"] = true
                        watchedProgressPoints["5"] = true
                    } else {
                        progressKey = null
                    }
                }

                newProgress.toDouble() > 0.5 -> {
                    progressKey = "50"
                    if (!watchedProgressPoints["50"]!!) {
                        watchedProgressPoints["50"] = true
                        watchedProgressPoints["25"] = true
                        watchedProgressPoints["10"] = true
                        watchedProgressPoints["5"] = true
                    } else {
                        progressKey = null
                    }
                }

                newProgress.toDouble() > 0.25 -> {
                    progressKey = "25"
                    if (!watchedProgressPoints["25"]!!) {
                        watchedProgressPoints["25"] = true
                        watchedProgressPoints["10"] = true
                        watchedProgressPoints["5"] = true
                    } else {
                        progressKey = null
                    }
                }

                newProgress.toDouble() > 0.1 -> {
                    progressKey = "10"
                    if (!watchedProgressPoints["10"]!!) {
                        watchedProgressPoints["10"] = true
                        watchedProgressPoints["5"] = true
                    } else {
                        progressKey = null
                    }
                }

                newProgress.toDouble() > 0.05 -> {
                    progressKey = "5"
                    if (!watchedProgressPoints["5"]!!) {
                        watchedProgressPoints["5"] = true
                    } else {
                        progressKey = null
                    }
                }
            }
            // Logs the milestone with the seconds since the previous one, then restarts that
            // count.
            if (progressKey != null) {
                val secondsWatched =
                    (System.currentTimeMillis() - lastWatchedTimestamp) / 1000L
                logProgress(
                    mediaCollection = mediaCollection,
                    media = playerMedia,
                    secondsWatched = secondsWatched.toString(),
                    percentage = progressKey,
                    seconds = newProgressCurrentTimeSeconds.toString()
                )
                lastWatchedTimestamp = System.currentTimeMillis()
            }
        }
    }

    /**
     * Sends a progress event only when there is a collection. "${playbackType}ed" makes "Seconds
     * Listened" for podcasts and "Seconds Watched" otherwise, and podcasts also get their season
     * title.
     */
    private fun logProgress(
        mediaCollection: MediaCollectionModel?,
        media: MediaModel,
        secondsWatched: String,
        percentage: String,
        seconds: String
    ) {
        val playbackType = mediaCollection?.let {
            if (it.isPodcast()) {
                "Listen"
            } else "Watch"
        }
        mediaCollection?.let {
            val isPodcast = it.isPodcast()
            val title = if (it.isPodcast()) "Podcast" else "Playlist"
            val subtitle = if (it.isPodcast()) "Episode" else "Video"
            val eventPropertyMap = mutableMapOf(
                "Prismic $title Id" to it.id,
                "$title Title" to it.title,
                "Prismic $subtitle Id" to media.id,
                "$subtitle Title" to media.title,
                "Seconds ${playbackType}ed" to secondsWatched,
                "Percentage" to percentage,
                "Seconds" to seconds
            )
            if (isPodcast) {
                eventPropertyMap["Season Title"] =
                    it.getCurrentSeason()?.name ?: "no_season_title"
            }

            val eventName =
                if (isPodcast) "Podcast Listen Progress" else "Video Watch Progress"

            Logger.trackEvent(eventName, eventPropertyMap)
        }
    }

    /**
     * Self-scheduling loop: each run updates progress and schedules the next one a second later,
     * and the chain ends at the first run that finds isPlaying false.
     */
    internal fun pingPlayerForPosition() {
        if (_playbackViewState.value.isPlaying) {
            updatePlaybackProgress()
            viewModelScope.launch {
                delay(1000)
                pingPlayerForPosition()
            }
        }
    }

    /**
     * Puts the current media's details into the state and marks it playing. For a playlist with
     * more than one media, the title gets its 1-based position, e.g. "Title (3/5)" for the third
     * of five; a media not found in the list gives position 0.
     */
    internal fun updatePlayersInfo(isPlaylist: Boolean = true) {
        val playbackTitle = media?.title ?: ""
        val playerTitle = if (isPlaylist && !mediaCollection?.medias.isNullOrEmpty()) {
            mediaCollection?.medias?.let {
                if (it.size > 1) {
                    val mediaIndex = mediaCollection?.medias?.indexOfFirst { media?.id == it.id } ?: -1
                    media?.title.let { title ->
                        "$title (${mediaIndex + 1}/${mediaCollection?.medias?.size})"
                    }
                } else {
                    playbackTitle
                }
            }
        } else {
            playbackTitle
        }
        _playbackViewState.update {
            val newId = media?.id ?: ""
            it.copy(
                id = newId,
                collectionId = media?.collectionId ?: "",
                title = playerTitle ?: "",
                date = media?.publishedAt.toFormattedPodcastDateString(),
                currentTime = (player.currentPosition / 1000).toHoursMinutesAndSeconds(),
                displayAudioOnlyIcon = media?.audioUrl?.isNotEmpty() == true,
                isPlaying = true,
                displaySubtitleIcon = media?.captions != null
            )
        }

    }

    /**
     * Runs networkStatusChanged for each connectivity value while registered.
     */
    private val networkStateObserver = Observer<Boolean> {
        networkStatusChanged(it)
    }

    override fun onCleared() {
        // Removes the observer in case stopPlayback was never called, since observeForever keeps
        // it registered otherwise.
        NetworkUtils.isConnected().removeObserver(networkStateObserver)
        super.onCleared()
    }

    /**
     * Acts only when playback was meant to be running. On reconnect a player that is not playing
     * goes through playOrPause again. When offline, only streamed media is paused and the mini
     * player hidden; wasPlaying stays true, so the next reconnect resumes it. Media with a local
     * URL keeps playing.
     */
    private fun networkStatusChanged(isConnected: Boolean = true) {
        if (wasPlaying) {
            if (isConnected) {
                if (!player.isPlaying) {
                    playOrPause()
                }
            } else {
                if (media?.localUrl.isNullOrEmpty()) {
                    // pause streamed media while offline
                    handler.post {
                        player.pause()
                        _playbackViewState.update {
                            it.copy(
                                isPlaying = false,
                                displayMiniPlayer = false
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Keys of the saved player preferences.
     */
    private companion object {
        const val AUDIO_ONLY = "AUDIO_ONLY"
        const val SUBTITLES_DISABLED = "SUBTITLES_DISABLED"
        const val PLAYBACK_SPEED = "PLAYBACK_SPEED"
    }
}
