/*
 * Reports playback progress for a media item from a PlayerViewModel coroutine. The returned timer
 * is stored and marked allowed when the user has a subscription level. A further progress call is
 * scheduled a minute later while playing, and the allowed state is checked. Once progress passes
 * 75 percent of the duration, an unwatched item is sent as watched, and its flag is set from the
 * reply.
 */
package org.quatetra.android.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.quatetra.android.model.MediaCollectionModel
import org.quatetra.android.model.MediaModel
import org.quatetra.android.network.Failure
import org.quatetra.android.network.Success

fun PlayerViewModel.videoPlaybackProgressTask(
    media: MediaModel,
    mediaCollection: MediaCollectionModel,
    currentTimeInSeconds: Int
) {
    viewModelScope.launch {
        val params = hashMapOf<String, Any>(
            "videoId" to media.id,
            "playlistId" to mediaCollection.id,
            "playlistSlug" to when (mediaCollection.slug.isEmpty()) {
                true -> mediaCollection.uid
                else -> mediaCollection.slug
            },
            "progress" to currentTimeInSeconds,
            "isAudio" to sharedPreferencesHelper.getBoolean("AUDIO_ONLY", false)
        )

        when (val response =
            timerRepository.videoProgress(params)) {
            is Success -> {
                if (response.data != null) {
                    timer = response.data

                    /*change to true if user has subscription*/
                    timer?.isAllowed = timer?.isAllowed == true
                        || userRepository.hasSubscriptionLevel()

                    // The next report is queued only while playback is allowed and running, one
                    // minute (60000 ms) later, in a separate coroutine.
                    if (timer?.isAllowed == true
                        && playbackViewState.value.isPlaying
                    ) {
                        viewModelScope.launch {
                            delay(60000)
                            playbackProgress()
                        }
                    }

                    // Called after isAllowed is adjusted, so a subscription can keep playback
                    // allowed.
                    checkPlaybackAllowed()
                }
            }
            else -> Unit
        }

        // Integer arithmetic: 80 seconds of a 100 duration gives 8000/100 = 80, which continues;
        // 75 gives exactly 75 and returns.
        if (currentTimeInSeconds * 100 / player.duration <= 75 || media.watched) {
            return@launch
        }

        val paramsWatched = hashMapOf<String, Any>(
            "videoId" to media.id,
            "playlistId" to mediaCollection.id,
        )

        when (val response = timerRepository.watched(paramsWatched)) {
            is Success -> {
                // True only when the reply's updated list contains this media id; null data or no
                // match gives false.
                media.watched =
                    response.data?.updated?.find { watched -> media.id == watched.videoPrismicId } != null
            }
            is Failure -> {
                media.watched = false
            }
            else -> Unit
        }
    }
}
