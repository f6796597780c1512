package org.quatetra.android.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import org.quatetra.android.util.share
import org.quatetra.android.viewmodel.MediaViewModel

internal class DownloadMenuShareAction(
    private val context: Context,
    private val mediaViewModel: MediaViewModel,
    private val isContextMenuExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Close the context menu before sharing. The title is passed empty while no media is
        // loaded.
        isContextMenuExpanded.value = false
        context.share(mediaViewModel.currentId().orEmpty(), mediaViewModel.media.value?.title.orEmpty())
    }
}
