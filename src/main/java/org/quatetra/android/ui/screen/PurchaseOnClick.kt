/*
 * Click handler that buys the selected subscription id, then launches a coroutine that closes the
 * drawer.
 */
package org.quatetra.android.ui.screen

import androidx.compose.material.BottomDrawerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PurchaseOnClick(
    private val purchase: (subId: String) -> Unit,
    private val scope: CoroutineScope,
    private val selectedSubscription: MutableState<String>,
    private val drawerState: BottomDrawerState,
    private val gestureEnabled: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // An empty selection does nothing: no purchase and no close job.
        if (selectedSubscription.value.isNotEmpty()) {
            purchase(selectedSubscription.value)
            // The purchase call returns before this job starts, so the drawer closes
            // asynchronously.
            scope.launch(block = CloseDrawerAfterPurchase(drawerState, selectedSubscription, gestureEnabled))
        }
    }
}
