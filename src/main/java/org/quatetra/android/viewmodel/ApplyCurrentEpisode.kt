/*
 * Builds the podcast view state for a podcast and its current episode. It may first complete the
 * selected episode's annotated description from the repository, then maps every episode to an
 * EpisodeState, posts the current episode to media and calls updateCurrentEpisodeState.
 */
package org.quatetra.android.viewmodel

import kotlinx.coroutines.flow.update

import org.quatetra.android.model.MediaCollectionModel
import org.quatetra.android.model.MediaModel
import org.quatetra.android.states.EpisodeState
import org.quatetra.android.util.timeLeft
import org.quatetra.android.util.toFormattedPodcastDateString
import org.quatetra.android.util.toHoursAndMinutes

internal suspend fun MediaViewModel.applyCurrentEpisode(
    currentPodcast: MediaCollectionModel,
    currentEpisode: MediaModel?,
    currentEpisodeId: String,
) {
    val episodesForPodcast = currentPodcast.medias()
    val selectedEpisode = episodesForPodcast.find { it.id == currentEpisodeId }
    // The repository is asked only when the episode exists and has no annotated description; a
    // null from getEpisode skips the merge.
    if (selectedEpisode != null && selectedEpisode.annotatedDescription.isEmpty()) {
        mediaCollectionRepository.getEpisode(currentEpisodeId)?.let { enricher ->
            selectedEpisode.combineWith(enricher)
        }
    }
    _podcastViewState.update {
        // A null current episode counts as progress 0, so startedListening is false, and it gives
        // an empty id to match against; progress 80 counts as watched, 75 does not.
        it.copy(
            loaded = true,
            startedListening = (currentEpisode?.progress ?: 0) > 0,
            selectedSeason = currentPodcast.getCurrentSeason()?.name.orEmpty(),
            downloadedEnabled = episodesForPodcast.any { episode -> episode.isDownloaded },
            episodes =
                episodesForPodcast.map { episode ->
                    EpisodeState(
                        loaded = episode.id == currentEpisode?.id.orEmpty(),
                        id = episode.id,
                        collectionId = currentPodcast.id,
                        selected = episode.id == currentEpisode?.id.orEmpty(),
                        watched = episode.progress > 75,
                        title = episode.title,
                        shortDescription = episode.description,
                        annotatedDescription = episode.annotatedDescription,
                        date = episode.publishedAt.toFormattedPodcastDateString(),
                        duration = episode.duration.toHoursAndMinutes(),
                        timeLeft = episode.timeLeft(),
                        downloaded = episode.isDownloaded,
                        progress = episode.progress,
                    )
                },
        )
    }
    // Posted after the state update, so the view state already holds the rebuilt episode list when
    // media changes.
    media.postValue(currentEpisode)
    updateCurrentEpisodeState(currentPodcast)
}
