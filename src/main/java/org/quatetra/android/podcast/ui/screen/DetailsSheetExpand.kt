package org.quatetra.android.podcast.ui.screen

import androidx.compose.material3.BottomSheetScaffoldState

/** Expand the podcast details bottom sheet. */
suspend fun expandDetailsSheet(detailsSheetState: BottomSheetScaffoldState) {
    // Suspends until the expand animation finishes; cancellation interrupts it.
    detailsSheetState.bottomSheetState.expand()
}
