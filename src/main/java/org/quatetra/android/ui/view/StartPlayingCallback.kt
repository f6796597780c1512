/*
 * Function object that passes an optional collection and an optional media item straight to
 * PlayerViewModel.startPlaying. It does no null checks of its own, so either argument may reach
 * the view model as null.
 */
package org.quatetra.android.ui.view

import org.quatetra.android.model.MediaCollectionModel
import org.quatetra.android.model.MediaModel
import org.quatetra.android.viewmodel.PlayerViewModel

internal class StartPlayingCallback(private val viewModel: PlayerViewModel) : (MediaCollectionModel?, MediaModel?) -> Unit {
    override fun invoke(mediaCollection: MediaCollectionModel?, mediaModel: MediaModel?) {
        viewModel.startPlaying(mediaCollection, mediaModel)
    }
}
