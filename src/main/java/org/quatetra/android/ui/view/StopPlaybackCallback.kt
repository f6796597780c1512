/*
 * No-argument function object that calls PlayerViewModel.stopPlayback each time it is invoked.
 */
package org.quatetra.android.ui.view

import org.quatetra.android.viewmodel.PlayerViewModel

internal class StopPlaybackCallback(private val viewModel: PlayerViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.stopPlayback()
    }
}
