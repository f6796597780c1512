/*
 * Stores captions in the player view model when the captions request succeeds, then starts the
 * player whatever the outcome.
 */
package org.quatetra.android.view

import androidx.lifecycle.Observer
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.network.Success
import org.quatetra.android.util.Captions

internal class CaptionsObserver(private val outer: ConfigTimerObserver) : Observer<NetworkResult<Captions?>> {
    override fun onChanged(res: NetworkResult<Captions?>) {
        if (res is Success) {
            outer.activity.viewModel.captions = res.data
        }
        // Runs on failure too, so a failed captions request does not stop playback from starting.
        outer.activity.startPlayer()
    }
}
