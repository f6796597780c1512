/*
 * Function object that passes the nullable current media and its playing flag unchanged to
 * MediaViewModel.updateMedia.
 */
package org.quatetra.android.ui.view

import org.quatetra.android.model.MediaModel
import org.quatetra.android.viewmodel.MediaViewModel

internal class UpdateMediaCallback(private val viewModel: MediaViewModel) : (MediaModel?, Boolean) -> Unit {
    override fun invoke(media: MediaModel?, mediaIsPlaying: Boolean) {
        viewModel.updateMedia(media, mediaIsPlaying)
    }
}
