/*
 * Turns a chosen media and its collection into every view state the player screens read, then
 * hands the media to observers. The collection and detailed-info states are rebuilt from scratch,
 * while the podcast view state is copied so its other fields survive. After the state updates, a
 * cover image request is queued, local offline data is merged into the media, and the media is
 * posted. Only podcast collections rebuild the episode list, and a pending auto-play request is
 * consumed last, after the media has been posted.
 */
package org.quatetra.android.viewmodel

import androidx.compose.ui.text.AnnotatedString

import coil.ImageLoader
import coil.request.ImageRequest

import io.realm.kotlin.types.RealmList

import kotlinx.coroutines.flow.update

import org.quatetra.android.app.App
import org.quatetra.android.model.MediaCollectionModel
import org.quatetra.android.model.MediaModel
import org.quatetra.android.states.EpisodeState
import org.quatetra.android.states.MediaCollectionViewState
import org.quatetra.android.states.MediaDetailedInfoState
import org.quatetra.android.states.PodcastPlayerState
import org.quatetra.android.util.timeLeft
import org.quatetra.android.util.toFormattedPodcastDateString
import org.quatetra.android.util.toHours
import org.quatetra.android.util.toHoursAndMinutes
import org.quatetra.android.util.toHoursMinutesAndSeconds

/**
 * Body of the coroutine started by [MediaViewModel.updateMedia]: pushes [update] (falling back to
 * the [current] collection) into the view states, loads its cover image and publishes it as the
 * current media.
 */
internal suspend fun MediaViewModel.updateMediaBody(
    current: MediaCollectionModel,
    update: MediaModel?,
    medias: RealmList<MediaModel>
) {
    // Keep the shown description unless it is empty or belongs to another media
    var annotatedDescription: AnnotatedString? = mediaDetailedInfoState.value.annotatedDescription
    // The description is replaced when the two ids differ, and that includes a null update while a
    // media is shown, which clears the description to null.
    if (annotatedDescription.isNullOrEmpty() || update?.id != media.value?.id) {
        annotatedDescription = update?.annotatedDescription
    }

    // The position is one-based, so the third of five media gives "  (3/5)". If the update is not
    // in the list, indexOfFirst gives -1 and the text reads "(0/5)".
    val mediaCount =
        if (medias.size > 1 && update != null) "  (${medias.indexOfFirst { it.id == update.id } + 1}/${medias.size})" else ""
    // With more than one media the media title is shown here and the collection title moves to the
    // series line. Otherwise the media title is used, falling back to the collection title.
    val lectureName =
        if (medias.size > 1 && update != null) update.title else (update?.title ?: current.title)
    val mediaTitle = if (medias.size > 1 && update != null) current.title else ""
    // This is empty when there is no update, so the timestamp shows nothing.
    val duration = update?.let { it.duration.toHours() } ?: ""

    // A new state object is built rather than copied, so every field not passed here goes back to
    // its constructor default.
    _mediaCollectionViewState.update {
        MediaCollectionViewState(
            loaded = true,
            contentLoaded = true,
            timestamp = duration
        )
    }

    _mediaDetailedInfoState.update {
        MediaDetailedInfoState(
            loaded = true,
            title = lectureName,
            titleSeriesPosition = mediaCount,
            seriesTitle = mediaTitle,
            author = "${current.author?.name ?: ""}  |  ${current.author?.position ?: ""}",
            description = update?.description ?: "",
            annotatedDescription = annotatedDescription,
            annotatedTranscript = update?.annotatedTranscript,
            transcript = update?.transcriptFull ?: "",
            isPlaylist = current.isPodcast().not()
        )
    }

    // Update the Notification Icon
    ImageLoader(App.instance)
        .enqueue(
            ImageRequest
                .Builder(context = App.instance)
                .crossfade(durationMillis = 250)
                .data(data = update?.coverImageUrl?.let {
                    // An empty cover URL falls back to the collection image. A null update or a
                    // null URL sends an empty string to the request.
                    when (it.isEmpty()) {
                        true -> current.image
                        false -> it
                    }
                } ?: "")
                .target(MediaPlayerStateCoverTarget(this))
                .build()
        )

    // Inside ifEmpty, `it` is the previous player state, so an empty or missing media title keeps
    // the title already shown.
    _podcastPlayerState.update {
        PodcastPlayerState(
            id = update?.id ?: "",
            collectionId = current.id,
            date = update?.publishedAt.toFormattedPodcastDateString(),
            title = update?.title?.ifEmpty { it.title } ?: it.title,
            totalTime = update?.duration.toHoursMinutesAndSeconds(),
            isDownloaded = update?.isDownloaded ?: false
        )
    }

    if (current.isPodcast()) {
        // This is set as a side effect inside the map below, so it is only read after the episode
        // list is built.
        var hasDownloadedEpisode = false
        _podcastViewState.update {
            val transformedList =
                current.medias().map { media ->
                    if (media.isDownloaded) hasDownloadedEpisode = true

                    // "selected" follows the collection's current media, not the update. "watched"
                    // needs progress strictly above 75, so a progress of 75 is not watched.
                    EpisodeState(
                        loaded = true,
                        selected = media.id == (current.getCurrentMedia()?.id ?: ""),
                        id = media.id,
                        collectionId = current.id,
                        watched = media.progress > 75,
                        title = media.title,
                        shortDescription = media.description,
                        annotatedDescription = media.annotatedDescription,
                        date = media.publishedAt.toFormattedPodcastDateString(),
                        duration = media.duration.toHoursAndMinutes(),
                        timeLeft = media.timeLeft(),
                        downloaded = media.isDownloaded,
                        progress = media.progress
                    )
                }

            // Copying keeps fields of the podcast view state that are not set here. Download
            // controls are enabled when at least one episode is downloaded.
            it.copy(
                loaded = true,
                podcastTitle = current.title,
                authors = current.authors.map { author -> author.toPodcastName() },
                description = current.description,
                sponsor = current.sponsoredBy,
                downloadedEnabled = hasDownloadedEpisode,
                selectedSeason = current.getCurrentSeason()?.name ?: "",
                seasons = current.seasons.map { season -> season.name },
                episodes = transformedList,
                startedListening = (current.getCurrentMedia()?.progress ?: 0) > 0
            )
        }
    }

    // Update media in case it has Local Data for offline-playback
    update?.combineWith(
        mediaCollectionRepository.getLocalMediaById(update.id)
    )

    // Finally, update the media.
    media.postValue(update)

    // The flag is cleared before playback starts, so one request triggers at most one playback.
    if (autoPlayNext) {
        autoPlayNext = false
        startPlayback(current, update)
    }
}
