package org.quatetra.android.podcast.ui.screen

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import org.quatetra.android.states.PlaybackState
import org.quatetra.android.viewmodel.PlayerViewModel

/**
 * Hide the player bottom sheet and, when the player is currently playing,
 * show the mini player.
 */
@OptIn(ExperimentalMaterial3Api::class)
suspend fun hidePlayerSheet(
    playerSheetState: BottomSheetScaffoldState,
    playbackState: PlaybackState,
    playerViewModel: PlayerViewModel,
) {
    // hide() suspends until the sheet animation ends; if it is cancelled, the mini player is never
    // toggled.
    playerSheetState.bottomSheetState.hide()
    if (playbackState.isPlaying) {
        playerViewModel.toggleMiniPlayer(true)
    }
}
