/*
 * Closes the context menu, then deletes or downloads the whole media collection when downloads are
 * allowed, or opens the subscription flow when they are not. The delete-or-download choice uses
 * the hasDownloadedVideos flag fixed at construction, not a fresh check.
 */
package org.quatetra.android.ui.screen

import androidx.compose.runtime.MutableState
import org.quatetra.android.viewmodel.MediaViewModel

internal class DownloadMenuDownloadAction(
    private val mediaViewModel: MediaViewModel,
    private val hasDownloadedVideos: Boolean,
    private val openSubscription: () -> Unit,
    private val isContextMenuExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isContextMenuExpanded.value = false
        if (mediaViewModel.allowDownload()) {
            if (hasDownloadedVideos) {
                mediaViewModel.deleteMediaCollection()
            } else {
                mediaViewModel.downloadMediaCollection()
            }
        } else {
            openSubscription()
        }
    }
}
