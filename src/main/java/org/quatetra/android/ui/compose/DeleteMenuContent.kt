/*
 * Renders the context menu's removal entry inside a column. Its click handler is a
 * ContextMenuDelete built from the shared expanded flag and the delete callback, so clicking
 * closes the menu and then deletes.
 */
package org.quatetra.android.ui.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import org.quatetra.android.R

internal class DeleteMenuContent(
    private val isContextMenuExpanded: MutableState<Boolean>,
    private val onDelete: () -> Unit
) {
    /**
     * Declared as an extension operator on ColumnScope, so callers invoke an instance directly
     * inside a column's content lambda.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        DropdownItem(
            null,
            textResource = R.string.remove_from_downloads,
            // The click handler is kept across recompositions while its inputs stay the same
            onClick = remember(isContextMenuExpanded, onDelete) {
                ContextMenuDelete(
                    onDelete = onDelete,
                    isContextMenuExpanded = isContextMenuExpanded
                )
            }
        )
    }
}
