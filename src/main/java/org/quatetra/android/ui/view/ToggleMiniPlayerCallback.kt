/*
 * Function object that passes the mini-player visibility flag it receives unchanged to
 * PlayerViewModel.toggleMiniPlayer.
 */
package org.quatetra.android.ui.view

import org.quatetra.android.viewmodel.PlayerViewModel

internal class ToggleMiniPlayerCallback(private val viewModel: PlayerViewModel) : (Boolean) -> Unit {
    override fun invoke(isMiniPlayerVisible: Boolean) {
        viewModel.toggleMiniPlayer(isMiniPlayerVisible)
    }
}
