/*
 * Click handler that sets the shared context-menu expanded flag true; CloseContextMenu and the
 * menu actions clear it.
 */
package org.quatetra.android.podcast.ui.screen

import androidx.compose.runtime.MutableState

internal class OpenContextMenu(
    private val isContextMenuExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isContextMenuExpanded.value = true
    }
}
