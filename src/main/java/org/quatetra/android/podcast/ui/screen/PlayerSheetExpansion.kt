package org.quatetra.android.podcast.ui.screen

import androidx.compose.material3.BottomSheetScaffoldState

/**
 * Suspends until expand() returns, so it must run inside a coroutine.
 */
suspend fun expandPlayerSheet(playerSheetState: BottomSheetScaffoldState) =
    with(playerSheetState){ bottomSheetState.expand() }
