/*
 * Delete callback that first collapses the context menu by clearing its shared expanded flag, then
 * runs onDelete.
 */
package org.quatetra.android.ui.compose

import androidx.compose.runtime.MutableState

internal class ContextMenuDelete(
    private val onDelete: () -> Unit,
    private val isContextMenuExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isContextMenuExpanded.value = false
        onDelete()
    }
}
