/*
 * Callable with no arguments that clears the comment in focus by setting it to null on the view
 * model. It then hides the confirmation dialog by writing false to the shared state.
 */
package org.quatetra.android.ui.screen

import androidx.compose.runtime.MutableState
import org.quatetra.android.viewmodel.CommentViewModel

internal class ClearCommentInFocusAndHideDialog(
    private val commentViewModel: CommentViewModel,
    private val displayConfirmationDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        commentViewModel.commentInFocus = null
        displayConfirmationDialog.value = false
    }
}
