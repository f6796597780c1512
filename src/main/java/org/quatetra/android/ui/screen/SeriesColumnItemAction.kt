/*
 * Switches the collection to the tapped media only when the network value is exactly true. A null
 * or false value shows the no-internet toast instead. The switch passes the player's current
 * progress and whether playback was running at the moment of the tap.
 */
package org.quatetra.android.ui.screen

import androidx.compose.runtime.State
import org.quatetra.android.model.MediaModel
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.states.PlaybackState
import org.quatetra.android.viewmodel.MediaViewModel
import org.quatetra.android.viewmodel.PlayerViewModel

internal class SeriesColumnItemAction(
    private val mediaViewModel: MediaViewModel,
    private val selectedMedia: MediaModel,
    private val playerViewModel: PlayerViewModel,
    private val playbackState: State<PlaybackState>,
    private val noInternetText: String
) : () -> Unit {
    override fun invoke() {
        if (NetworkUtils.isConnected().value == true) {
            mediaViewModel.changeMediaInCollection(
                uid = selectedMedia.uid,
                lastProgress = playerViewModel.currentProgress(),
                wasPlaying = playbackState.value.isPlaying
            )
        } else mediaViewModel.showInfoToast(noInternetText)
    }
}
