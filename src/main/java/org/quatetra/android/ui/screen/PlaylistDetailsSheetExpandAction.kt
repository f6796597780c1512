/*
 * Expands the details bottom sheet in the given coroutine scope, because expand() suspends while
 * the sheet animates. invoke therefore returns before the sheet is fully open.
 */
package org.quatetra.android.ui.screen

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class PlaylistDetailsSheetExpandAction(
    private val coroutineScope: CoroutineScope,
    private val detailsSheetState: BottomSheetScaffoldState
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            detailsSheetState.bottomSheetState.expand()
        }
    }
}
