/*
 * Callable that asks the view model to delete the comment in focus. It then hides the confirmation
 * dialog by setting the shared flag to false.
 */
package org.quatetra.android.ui.screen

import androidx.compose.runtime.MutableState
import org.quatetra.android.viewmodel.CommentViewModel

internal class DeleteCommentInFocusAndHideDialog(
    private val commentViewModel: CommentViewModel,
    private val displayConfirmationDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        commentViewModel.deleteCommentInFocus()
        displayConfirmationDialog.value = false
    }
}
