/*
 * Search-bar action that hides the software keyboard first and then searches with the text field's
 * value as read at that moment.
 */
package org.quatetra.android.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class SearchBarHideAndSearch(
    private val keyboardController: SoftwareKeyboardController?,
    private val search: (String) -> Unit,
    private val textState: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        // The controller may be null, in which case only the search runs.
        keyboardController?.hide()
        search.invoke(textState.value)
    }
}
