package org.quatetra.android.ui.screen

import androidx.compose.material.BottomDrawerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Block launched after a purchase starts: closes the drawer, then clears the selection and turns
 * the drawer gestures off again.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun CloseDrawerAfterPurchase(
    drawerState: BottomDrawerState,
    selectedSubscription: MutableState<String>,
    gestureEnabled: MutableState<Boolean>
): suspend CoroutineScope.() -> Unit = {
    drawerState.close()
    selectedSubscription.value = ""
    gestureEnabled.value = false
}
