/*
 * Closes the context menu, then toggles the current media's download when downloads are allowed:
 * it deletes the media if it is already downloaded, otherwise it downloads it. The downloaded
 * check runs on every invoke. Without permission it opens the subscription flow.
 */
package org.quatetra.android.ui.screen

import androidx.compose.runtime.MutableState
import org.quatetra.android.viewmodel.MediaViewModel

internal class DownloadMenuSingleVideoAction(
    private val mediaViewModel: MediaViewModel,
    private val openSubscription: () -> Unit,
    private val isContextMenuExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isContextMenuExpanded.value = false
        if (mediaViewModel.allowDownload()) {
            if (mediaViewModel.isCurrentMediaDownloaded()) {
                mediaViewModel.deleteCurrentMedia()
            } else {
                mediaViewModel.downloadCurrentMedia()
            }
        } else {
            openSubscription()
        }
    }
}
