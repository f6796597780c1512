/*
 * Callback that closes a context menu by setting the expanded state it holds to false, so every
 * holder of that MutableState sees the menu close.
 */
package org.quatetra.android.ui.compose

import androidx.compose.runtime.MutableState

class ContextMenuDismiss(
    private val isContextMenuExpanded: MutableState<Boolean>,
): () -> Unit {
    override fun invoke() {
        isContextMenuExpanded.value = false
    }
}
