/*
 * Suspends while the details bottom sheet animates open, so callers must run it inside a
 * coroutine.
 */
package org.quatetra.android.podcast.ui.screen

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api

/** Expand the podcast details bottom sheet. */
@OptIn(ExperimentalMaterial3Api::class)
suspend fun expandDetailsSheet(detailsSheetState: BottomSheetScaffoldState) {
    detailsSheetState.bottomSheetState.expand()
}
