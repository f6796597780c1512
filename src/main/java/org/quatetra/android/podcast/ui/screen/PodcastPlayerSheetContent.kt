/*
 * Wraps the PodcastPlayer composable as a ColumnScope invoke operator. It holds the view models
 * and both bottom-sheet scaffold states that PodcastPlayer needs, so a caller can pass this object
 * as sheet content. The opt-in is needed because BottomSheetScaffoldState is an experimental
 * Material 3 API.
 */
package org.quatetra.android.podcast.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import org.quatetra.android.viewmodel.MediaViewModel
import org.quatetra.android.viewmodel.PlayerViewModel

@OptIn(ExperimentalMaterial3Api::class)
internal class PodcastPlayerSheetContent(
    private val mediaViewModel: MediaViewModel,
    private val playerViewModel: PlayerViewModel,
    private val detailsSheetState: BottomSheetScaffoldState,
    private val playerSheetState: BottomSheetScaffoldState,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        PodcastPlayer(
            mediaViewModel = mediaViewModel,
            playerViewModel = playerViewModel,
            detailsSheetState = detailsSheetState,
            playerSheetState = playerSheetState
        )
    }
}
