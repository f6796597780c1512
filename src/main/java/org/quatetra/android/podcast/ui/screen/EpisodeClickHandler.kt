/*
 * Acts as an episode click callback: it marks the given episode as current in the media view
 * model, then expands the details bottom sheet.
 */
package org.quatetra.android.podcast.ui.screen

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.quatetra.android.states.EpisodeState
import org.quatetra.android.viewmodel.MediaViewModel

@OptIn(ExperimentalMaterial3Api::class)
class EpisodeClickHandler(
    private val mediaViewModel: MediaViewModel,
    private val episode: EpisodeState,
    private val coroutineScope: CoroutineScope,
    private val detailsSheetState: BottomSheetScaffoldState
) : () -> Unit {
    override fun invoke() {
        mediaViewModel.updateCurrentEpisode(episode.id)
        // expand() is a suspending animation, so it needs a launched coroutine; the
        // current-episode update has already run synchronously before the sheet starts opening.
        coroutineScope.launch {
            detailsSheetState.bottomSheetState.expand()
        }
    }
}
