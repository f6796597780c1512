/*
 * Click handler that calls playPause with true, but ignores clicks while the player is still being
 * prepared.
 */
package org.quatetra.android.podcast.ui.screen

import androidx.compose.runtime.State
import org.quatetra.android.states.PlaybackState

internal class PlayPauseClick(
    private val playbackState: State<PlaybackState>,
    private val playPause: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (!playbackState.value.preparingPlayer) {
            playPause(true)
        }
    }
}
