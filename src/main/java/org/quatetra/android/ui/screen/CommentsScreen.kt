/*
 * Renders a comment thread screen: one shared confirmation dialog, a text field for new comments
 * and replies, and the comment list with replies indented under their parents. The dialog's title,
 * text, button label and action sit in remembered state. deleteClick and reportClick fill that
 * state and then raise displayConfirmationDialog, so a single AlertDialog serves both cases. A
 * reply click stores the target comment on CommentViewModel and moves focus to the text field
 * through a FocusRequester shared with CommentTextField. The updating flag is set when a comment
 * is sent and cleared by a LaunchedEffect when a new list arrives; CommentTextField shows a
 * spinner while it is set.
 */
package org.quatetra.android.ui.screen

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import org.quatetra.android.R
import org.quatetra.android.model.CommentModel
import org.quatetra.android.ui.compose.CommentItem
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.blueSky
import org.quatetra.android.ui.theme.buttonSendBlue
import org.quatetra.android.ui.theme.colorJob
import org.quatetra.android.viewmodel.CommentViewModel
import org.quatetra.android.viewmodel.MediaViewModel

@Composable
fun CommentsScreen(modifier: Modifier = Modifier, mediaViewModel: MediaViewModel, commentViewModel: CommentViewModel) {
    // These three holders store string resource ids rather than strings, and stringResource
    // resolves them when the dialog draws. R.string.empty is the starting value. Only the click
    // handlers write them, so after the dialog closes they keep the last ids set.
    val confirmationDialogTitle = remember { mutableIntStateOf(R.string.empty) }
    val confirmationDialogText = remember { mutableIntStateOf(R.string.empty) }
    val confirmationDialogActionText = remember { mutableIntStateOf(R.string.empty) }
    // Holds the confirm button's onClick. It is kept in state so that swapping it between the
    // delete and report actions recomposes the dialog. ConfirmationDialogNoOp is the value before
    // any click.
    val confirmationDialogAction = remember { mutableStateOf<() -> Unit>(ConfirmationDialogNoOp) }
    val displayConfirmationDialog = remember { mutableStateOf(false) }
    // The send lambda below sets this to true, and a LaunchedEffect in the list clears it. It
    // reaches CommentTextField as a plain Boolean.
    val updating = remember { mutableStateOf(false) }
    val context = LocalContext.current

    // A single FocusRequester is remembered across recompositions and handed to CommentTextField,
    // which attaches it to its BasicTextField. replyClick can focus that field because the field
    // is always composed below.
    val focusRequester = remember { FocusRequester() }

    // Stores the clicked comment on the view model, which CommentTextFieldSendAction also
    // receives, before moving focus. The field's text is neither cleared nor prefilled.
    fun replyClick(comment: CommentModel) {
        commentViewModel.commentInFocus = comment
        focusRequester.requestFocus()
    }

    fun deleteClick(comment: CommentModel) {
        // The focus is set before the dialog opens. Cancel resets it to null, as does dismissing
        // by tapping outside.
        commentViewModel.commentInFocus = comment
        // All three ids and the action are written on every click. Values left from an earlier
        // report dialog therefore never show in the delete dialog.
        confirmationDialogTitle.intValue = R.string.delete_comment
        confirmationDialogText.intValue = R.string.confirm_delete_comment
        confirmationDialogActionText.intValue = R.string.delete
        // The dialog closes right after the delete is started, without waiting for any result.
        confirmationDialogAction.value = DeleteCommentInFocusAndHideDialog(commentViewModel, displayConfirmationDialog)
        displayConfirmationDialog.value = true
    }
    
    fun reportClick(comment: CommentModel) {
        // Fills the same holders with report strings. The action captures the clicked comment,
        // mediaViewModel and the current context at click time.
        confirmationDialogTitle.intValue = R.string.report_an_issue
        confirmationDialogText.intValue = R.string.confirm_report_comment
        confirmationDialogActionText.intValue = R.string.report_comment
        // Unlike delete, the comment is not put in focus: the reported comment is the one clicked.
        confirmationDialogAction.value =
            ReportCommentAndShowToast(commentViewModel, comment, mediaViewModel, context, displayConfirmationDialog)

        displayConfirmationDialog.value = true;
    }

    // The whole screen scrolls as one Column with verticalScroll, so the list is not lazy. Every
    // comment and reply is composed at once.
    Column(modifier = modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
    ) {
        // The dialog is composed only while the flag is true. AlertDialog opens in its own dialog
        // window, so the Box and Column around it do not place it.
        if (displayConfirmationDialog.value) {
            Box(modifier = Modifier.Companion.fillMaxSize()) {
                Column(modifier = Modifier.align(Alignment.Companion.Center)
                ) {
                    // A back press or a tap outside raises onDismissRequest, and the Cancel button
                    // uses the same kind of action. Only the confirm button runs the stored
                    // action.
                    AlertDialog(
                        onDismissRequest = ClearCommentInFocusAndHideDialog(commentViewModel, displayConfirmationDialog),
                        confirmButton = {
                            Button(
                                onClick = confirmationDialogAction.value,
                                colors = ButtonDefaults.buttonColors(containerColor = blueSky),
                                content = ConfirmationDialogButtonText(confirmationDialogActionText)
                            )
                        },
                        dismissButton = {
                            Button(
                                onClick = ClearCommentInFocusAndHideDialog(commentViewModel, displayConfirmationDialog),
                                colors = ButtonDefaults.buttonColors(containerColor = blueSky)
                            ) {
                                Text(
                                    text = stringResource(R.string.cancel),
                                    style = Theme.informationalDialogButtons
                                )
                            }
                        },
                        title = {
                            Text(
                                text = stringResource(confirmationDialogTitle.intValue),
                                style = Theme.informationalDialogTitle
                            )
                        },
                        text = {
                            Text(
                                text = stringResource(confirmationDialogText.intValue),
                                style = Theme.informationalDialogText
                            )
                        },
                        containerColor = Theme.background
                    )
                }
            }
        }

        // The arguments are positional: the focus requester, the placeholder text, the spinner
        // flag, the view model and the send callback. The callback turns the spinner on and passes
        // the typed text to save.
        CommentTextField(
            focusRequester,
            stringResource(R.string.join_the_discussion),
            updating.value,
            commentViewModel,
            {
                updating.value = true
                commentViewModel.save(it)
            }
        )

        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth(),
            color = Theme.dividerColor
        )

        // observeAsState starts from the LiveData's current value. While that value is null,
        // nothing is drawn below the divider.
        commentViewModel.comments.observeAsState().value?.let { comments ->
            Column(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .fillMaxWidth()
            ) {
                // Each top-level comment is followed by its replies. Only one level of nesting is
                // drawn, because the replies of a reply are never read.
                comments.forEach { comment ->
                    CommentItem(
                        commenterName = comment.abbreviatedName(),
                        comment = comment.comment,
                        timeAgo = comment.formatDate(),
                        showReply = commentViewModel.allowMakeComments(),
                        showDelete = commentViewModel.isCommentOwner(comment),
                        replyClick = { replyClick(comment) },
                        deleteClick = { deleteClick(comment) },
                        reportClick = { reportClick(comment) }
                    )

                    // isNullOrEmpty skips both null and empty reply lists, so no empty indented
                    // Column is added. Replies are inset 36 dp from the start.
                    if (!comment.replies.isNullOrEmpty()) {
                        Column(
                            modifier = Modifier
                                .padding(start = 36.dp),
                        ) {
                            comment.replies?.forEach { reply ->
                                // Replying to a reply continues the parent thread
                                CommentItem(
                                    commenterName = reply.abbreviatedName(),
                                    comment = reply.comment,
                                    timeAgo = reply.formatDate(),
                                    showReply = commentViewModel.allowMakeComments(),
                                    showDelete = commentViewModel.isCommentOwner(reply),
                                    replyClick = { replyClick(comment) },
                                    deleteClick = { deleteClick(reply) },
                                    reportClick = { reportClick(reply) }
                                )
                            }
                        }
                    }

                    // This runs once per comment each time a new list is drawn, so the spinner
                    // clears only when a new comment list arrives with at least one entry. With an
                    // empty or null list, updating stays true.
                    LaunchedEffect(comments) { updating.value = false }
                }
            }
        }
    }
}

/**
 * Keeps the draft text in local state and builds one send action from the keyboard controller, the
 * view model, the send callback and that state. The keyboard Send action and the round button both
 * call this same action.
 */
@Composable
fun CommentTextField(
    focusRequester: FocusRequester,
    placeHolder: String = "",
    updating: Boolean = false,
    commentViewModel: CommentViewModel,
    send: (text: String) -> Unit
) {
    // The draft lives here, not in the view model. It survives recomposition but is lost when the
    // field leaves the composition. textState is passed to CommentTextFieldSendAction, so that
    // action can read or reset it.
    val textState = remember { mutableStateOf("") }
    val keyboardController = LocalSoftwareKeyboardController.current
    // A new send action is built on every recomposition. It therefore always captures the current
    // send callback and keyboard controller.
    val sendAction = CommentTextFieldSendAction(keyboardController, commentViewModel, send, textState)

    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
    ) {
        // While a send is pending, a 20 dp spinner is drawn above the field in a full-width box
        // with 16 dp vertical padding. This pushes the field down while the spinner shows.
        if (updating) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                contentAlignment = Alignment.Companion.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Theme.textColor,
                    strokeWidth = 2.dp,
                )
            }
        }

        // There is no emptiness check, so an empty field still calls send (when comments are
        // allowed) and the caller still sets updating to true.
        BasicTextField(
            value = textState.value,
            onValueChange = { textState.value = it },
            modifier = Modifier
                .focusRequester(focusRequester)
                .height(40.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Theme.backgroundVariant)
                .fillMaxWidth(),
            textStyle = Theme.searchBarText,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
            keyboardActions = KeyboardActions(onSend = { sendAction() }),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The placeholder shows only while the draft is empty and is drawn beneath the
                    // inner text field in the same Box. It is vertically centred, with a 16 dp
                    // start inset that lines it up with the text padding below.
                    if (textState.value.isEmpty()) {
                        Text(
                            text = placeHolder,
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(start = 16.dp),
                            color = colorJob,
                            style = Theme.informationalDialogTitle
                        )
                    }

                    // The field is fixed at 40 dp high. After 8 dp of vertical padding on each
                    // side, 24 dp are left for the typed text.
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        innerTextField()
                    }

                    // The send button is drawn over the right end of the field, inside the same
                    // box as the text. It sends like the keyboard Send action.
                    Box(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .clip(CircleShape)
                            .align(Alignment.CenterEnd)
                            .background(buttonSendBlue)
                            .size(28.dp)
                            .clickable(onClick = sendAction),
                        contentAlignment = Alignment.Companion.Center
                    ) {
                        // The 20 dp icon sits in a 28 dp circle, and its 4 dp start padding nudges
                        // the glyph right. Its contentDescription comes from R.string.send_caps.
                        Icon(
                            painter = painterResource(R.drawable.ic_send),
                            contentDescription = stringResource(R.string.send_caps),
                            modifier = Modifier
                                .size(20.dp)
                                .align(Alignment.Companion.Center)
                                .padding(start = 4.dp),
                            tint = Color.Companion.White
                        )
                    }
                }
            }
        )
    }
}
