/*
 * Exposes PlayerViewModel.toggleMiniPlayer as a no-argument function value, so a holder needs only
 * a callback.
 */
package org.quatetra.android.ui

import org.quatetra.android.viewmodel.PlayerViewModel

class ToggleMiniPlayerAction(private val playerViewModel: PlayerViewModel) : () -> Unit {
    override fun invoke() {
        playerViewModel.toggleMiniPlayer()
    }
}
