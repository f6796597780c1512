/*
 * Click handler, usable as a lambda, that collapses the context menu by setting its shared
 * expanded flag false.
 */
package org.quatetra.android.podcast.ui.screen

import androidx.compose.runtime.MutableState

internal class CloseContextMenu(
    private val isContextMenuExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isContextMenuExpanded.value = false
    }
}
