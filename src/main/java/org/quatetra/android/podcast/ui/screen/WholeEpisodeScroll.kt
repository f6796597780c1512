package org.quatetra.android.podcast.ui.screen

import androidx.compose.foundation.relocation.BringIntoViewRequester
import org.quatetra.android.states.EpisodeState

/**
 * Scroll a whole-episode tile into view when scrolling to the selection is
 * requested AND the tile is the currently-selected episode.
 */
suspend fun scrollWholeEpisodeIntoView(
    scrollToSelected: Boolean,
    episode: EpisodeState,
    requester: BringIntoViewRequester,
) {
    // Both must hold; otherwise even the selected tile is not scrolled and nothing suspends.
    if (scrollToSelected && episode.selected) {
        requester.bringIntoView()
    }
}
