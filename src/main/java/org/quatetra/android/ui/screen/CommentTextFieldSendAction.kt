/*
 * Send action for a comment text field. It hides the software keyboard first, even when commenting
 * is not allowed. Then, only if the view model allows comments, it passes the current text to send
 * and empties the field.
 */
package org.quatetra.android.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import org.quatetra.android.viewmodel.CommentViewModel

internal class CommentTextFieldSendAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val commentViewModel: CommentViewModel,
    private val send: (String) -> Unit,
    private val textState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        keyboardController?.hide()

        if (commentViewModel.allowMakeComments()) {
            send(textState.value)
            // The field is cleared after send has read the value, so the text sent is the one that
            // was typed.
            textState.value = ""
        }
    }
}
