/*
 * Expands the bottom sheet of the given scaffold state, suspending until that expand call returns.
 */
package org.quatetra.android.podcast.ui.screen

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
suspend fun expandPlayerSheet(playerSheetState: BottomSheetScaffoldState) =
    with(playerSheetState){ bottomSheetState.expand() }
