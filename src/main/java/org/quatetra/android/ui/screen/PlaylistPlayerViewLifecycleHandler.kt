/*
 * Passes the currently stored lifecycle event to the PlayerView: ON_RESUME resumes the view,
 * ON_PAUSE pauses it, and any other event does nothing. Each invoke applies the stored event
 * again.
 */
package org.quatetra.android.ui.screen

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.media3.ui.PlayerView

internal class PlaylistPlayerViewLifecycleHandler(
    private val lifecycleState: MutableState<Lifecycle.Event>
) : (PlayerView) -> Unit {
    override fun invoke(view: PlayerView) {
        when (lifecycleState.value) {
            Lifecycle.Event.ON_RESUME -> view.onResume()
            Lifecycle.Event.ON_PAUSE -> view.onPause()
            else -> {}
        }
    }
}
