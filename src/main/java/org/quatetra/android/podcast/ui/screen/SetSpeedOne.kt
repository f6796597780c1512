package org.quatetra.android.podcast.ui.screen

import androidx.compose.runtime.MutableState
import org.quatetra.android.viewmodel.PlayerViewModel

/** Reset playback speed to 1.0x and close the context menu. */
class SetSpeedOne(
    private val playerViewModel: PlayerViewModel,
    private val isContextMenuExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The menu closes before the speed changes, so it closes even if setSpeed throws.
        isContextMenuExpanded.value = false
        playerViewModel.setSpeed(1.0f)
    }
}
