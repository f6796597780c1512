/*
 * Starts playback with the media and the collection that the media view model holds at the moment
 * of the call. prepareAndPlay receives them as they are, and either one may be null.
 */
package org.quatetra.android.ui.screen

import org.quatetra.android.viewmodel.MediaViewModel
import org.quatetra.android.viewmodel.PlayerViewModel

internal class PlaylistPlayAction(
    private val playerViewModel: PlayerViewModel,
    private val mediaViewModel: MediaViewModel
) : () -> Unit {
    override fun invoke() {
        playerViewModel.prepareAndPlay(
            newMedia = mediaViewModel.media.value,
            newMediaCollection = mediaViewModel.mediaCollection.value
        )
    }
}
