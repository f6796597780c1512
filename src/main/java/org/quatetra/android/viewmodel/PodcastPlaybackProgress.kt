/*
 * Sends the podcast, season and episode ids with the position in seconds to the timer repository,
 * using no_season_id when there is no current season. Only a Success carrying data leads to a
 * 30-second wait and a call to playbackProgress; any other result ends here without a retry.
 */
package org.quatetra.android.viewmodel

import kotlinx.coroutines.delay

import org.quatetra.android.model.MediaCollectionModel
import org.quatetra.android.model.MediaModel
import org.quatetra.android.network.Success

internal suspend fun PlayerViewModel.podcastPlaybackProgressTask(
    mediaCollection: MediaCollectionModel,
    media: MediaModel,
    currentTimeInSeconds: Int
) {
    timerRepository.podcastProgress(
        hashMapOf(
            "podcastId" to mediaCollection.id,
            "seasonId" to (mediaCollection.getCurrentSeason()?.id ?: "no_season_id"),
            "episodeId" to media.id,
            "progress" to currentTimeInSeconds
        )
    ).let {
        if (it is Success && it.data != null) {
            delay(30000)
            playbackProgress()
        }
    }
}
