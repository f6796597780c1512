/*
 * Draws one full-width column of podcast episode rows from the current view state, hiding episodes
 * that are not downloaded unless showAllEpisodes is set. Each row gets the current playback state,
 * an info action built from the coroutine scope and scaffold state, and a play-pause action that
 * wraps the caller's callback. Reading the State values here means the list recomposes when
 * episodes, the filter flag or playback state change.
 */
package org.quatetra.android.podcast.ui.screen

import androidx.compose.foundation.background
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import kotlinx.coroutines.CoroutineScope

import org.quatetra.android.states.EpisodeState
import org.quatetra.android.states.PlaybackState
import org.quatetra.android.states.PodcastViewState
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.viewmodel.MediaViewModel

/**
 * The playPause callback takes a Boolean named uri and reaches rows only through PlayPauseClick,
 * while coroutineScope and detailsSheetState serve only each row's info action.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PodcastEpisodeList(
    mediaCollectionState: State<PodcastViewState>,
    showAllEpisodes: MutableState<Boolean>,
    mediaViewModel: MediaViewModel,
    playbackState: State<PlaybackState>,
    playPause: (uri: Boolean) -> Unit,
    coroutineScope: CoroutineScope,
    detailsSheetState: BottomSheetScaffoldState
) {
    // The column wraps its rows' height, stacking them from the top and aligning them to the
    // start.
    Column(
        modifier = Modifier
            .background(Theme.background)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Rows keep the order of the episodes list, and an empty list gives an empty column.
        mediaCollectionState.value.episodes.forEach { episode: EpisodeState ->
            // Unless all episodes are shown, only downloaded ones are listed
            if (showAllEpisodes.value || episode.downloaded) {
                // The play-pause wrapper is remembered and rebuilt only when playPause changes,
                // while the info action is built anew for each episode on every recomposition.
                PodcastEpisode(
                    mediaViewModel = mediaViewModel,
                    episode = episode,
                    playbackState = playbackState.value,
                    scrollToSelected = mediaCollectionState.value.isPodcastEpisode,
                    onInfoClick = EpisodeClickHandler(mediaViewModel, episode, coroutineScope, detailsSheetState),
                    playPause = remember(playPause) { PlayPauseClick(playbackState, playPause) },
                )
            }
        }
    }
}
