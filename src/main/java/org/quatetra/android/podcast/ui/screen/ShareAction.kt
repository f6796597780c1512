package org.quatetra.android.podcast.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import org.quatetra.android.model.MediaModel
import org.quatetra.android.util.share
import org.quatetra.android.viewmodel.MediaViewModel

internal class ShareAction(
    private val context: Context,
    private val mediaViewModel: MediaViewModel,
    private val isContextMenuExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The menu is collapsed before sharing starts.
        isContextMenuExpanded.value = false
        // The title is empty when the media is not a MediaModel; the id is still passed.
        context.share(mediaViewModel.currentId().orEmpty(), (mediaViewModel.media.value as? MediaModel)?.title.orEmpty())
    }
}
