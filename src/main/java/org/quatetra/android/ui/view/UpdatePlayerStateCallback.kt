/*
 * Function object that passes four nullable values unchanged and in the same order to
 * MediaViewModel.updatePlayerState: the playing flag, the progress, a JSON string and the backing
 * collection.
 */
package org.quatetra.android.ui.view

import org.quatetra.android.viewmodel.MediaViewModel

internal class UpdatePlayerStateCallback(private val viewModel: MediaViewModel) : (Boolean?, Float?, String?, String?) -> Unit {
    override fun invoke(isPlayingAfterUpdate: Boolean?, progressValue: Float?, json: String?, backingMediaCollection: String?) {
        viewModel.updatePlayerState(
            isPlayingAfterUpdate, progressValue, json, backingMediaCollection)
    }
}
