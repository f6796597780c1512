/*
 * Supplies the body of a context dropdown menu as a composable function object, with one item that
 * removes an entry from downloads. Choosing it first sets the shared expanded state to false,
 * which closes the menu, and then calls onDelete.
 */
package org.quatetra.android.ui.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import org.quatetra.android.R

class DropdownMenuColumnContent(
    private val isContextMenuExpanded: MutableState<Boolean>,
    private val onDelete: () -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(dropdownMenuScope: ColumnScope) {
        DropdownItem(textResource = R.string.remove_from_downloads) {
            isContextMenuExpanded.value = false
            onDelete()
        }
    }
}
