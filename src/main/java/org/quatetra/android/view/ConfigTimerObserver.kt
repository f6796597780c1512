/*
 * Waits for the config-timer request. On success it requests captions for the current video's slug
 * and observes them with a CaptionsObserver, which then starts the player.
 */
package org.quatetra.android.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.network.Success
import org.quatetra.android.util.ConfigTimerHelper

internal class ConfigTimerObserver(val activity: PlayerActivity) : Observer<NetworkResult<ConfigTimerHelper?>> {
    override fun onChanged(result: NetworkResult<ConfigTimerHelper?>) {
        // A failed result does nothing, so the captions step and the player start are both
        // skipped.
        if (result is Success) {
            activity.viewModel.captions(activity.video.slug)
                    .observe(activity as LifecycleOwner, CaptionsObserver(this))
        }
    }
}
