package org.quatetra.android.podcast.ui.screen

import androidx.compose.runtime.MutableState
import org.quatetra.android.viewmodel.PlayerViewModel

/** Set playback speed to 2.0x and close the context menu. */
class SetSpeedDouble(
    private val playerViewModel: PlayerViewModel,
    private val isContextMenuExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Closing the menu comes first, so it closes even if setSpeed throws.
        isContextMenuExpanded.value = false
        playerViewModel.setSpeed(2.0f)
    }
}
