/*
 * Confirmation action for reporting one comment. It reports the given comment through the comment
 * view model, hides the confirmation dialog, and then shows an info toast through the media view
 * model.
 */
package org.quatetra.android.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import org.quatetra.android.R
import org.quatetra.android.model.CommentModel
import org.quatetra.android.viewmodel.CommentViewModel
import org.quatetra.android.viewmodel.MediaViewModel

internal class ReportCommentAndShowToast(
    private val commentViewModel: CommentViewModel,
    private val comment: CommentModel,
    private val mediaViewModel: MediaViewModel,
    private val context: Context,
    private val displayConfirmationDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        commentViewModel.report(comment)
        displayConfirmationDialog.value = false
        // The toast text is looked up from the held Context each time the action runs, not when
        // the object is built.
        mediaViewModel.showInfoToast(context.getString(R.string.comment_reported))
    }
}
