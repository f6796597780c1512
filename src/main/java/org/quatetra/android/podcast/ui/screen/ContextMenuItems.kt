/*
 * Builds the two-entry dropdown menu for a podcast: share, then a delete-or-download entry whose
 * icon, label and action all follow hasDownloadedEpisodes. Each entry gets its own handler object
 * holding the same expanded-state flag, so a click on either one collapses the menu before it
 * acts.
 */
package org.quatetra.android.podcast.ui.screen

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import org.quatetra.android.R
import org.quatetra.android.ui.compose.DropdownItem
import org.quatetra.android.viewmodel.MediaViewModel

internal class ContextMenuItems(
    private val hasDownloadedEpisodes: Boolean,
    private val context: Context,
    private val mediaViewModel: MediaViewModel,
    private val isContextMenuExpanded: MutableState<Boolean>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        DropdownItem(
            iconResource = R.drawable.ic_share,
            textResource = R.string.share,
            onClick = ShareAction(context, mediaViewModel, isContextMenuExpanded)
        )
        // One flag picks the icon, text and handler together, so they stay consistent: true means
        // delete, false means download.
        DropdownItem(
            iconResource = if (hasDownloadedEpisodes) R.drawable.ic_series_trash else R.drawable.ic_download,
            textResource = if (hasDownloadedEpisodes) R.string.podcast_delete else R.string.podcast_download,
            onClick = DeleteOrDownloadAction(hasDownloadedEpisodes, mediaViewModel, isContextMenuExpanded)
        )
    }
}
