/*
 * Click handler for the delete-or-download menu entry: it closes the menu, then deletes the media
 * collection when episodes are downloaded and otherwise downloads it.
 */
package org.quatetra.android.podcast.ui.screen

import androidx.compose.runtime.MutableState
import org.quatetra.android.viewmodel.MediaViewModel

internal class DeleteOrDownloadAction(
    private val hasDownloadedEpisodes: Boolean,
    private val mediaViewModel: MediaViewModel,
    private val isContextMenuExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isContextMenuExpanded.value = false
        when (hasDownloadedEpisodes) {
            true -> mediaViewModel.deleteMediaCollection()
            false -> mediaViewModel.downloadMediaCollection()
        }
    }
}
