package org.quatetra.android.podcast.ui.screen

import androidx.compose.runtime.MutableState
import org.quatetra.android.viewmodel.PlayerViewModel

/** Set playback speed to 1.5x and close the context menu. */
class SetSpeedOneAndHalf(
    private val playerViewModel: PlayerViewModel,
    private val isContextMenuExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The menu is closed first, so it stays closed even if setSpeed throws.
        isContextMenuExpanded.value = false
        playerViewModel.setSpeed(1.5f)
    }
}
