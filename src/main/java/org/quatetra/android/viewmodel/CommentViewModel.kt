/*
 * Holds the comment thread for one playlist video and runs reads and writes against the comment
 * repository on viewModelScope. The caller sets playlistId and videoId before fetchComments or
 * save, because each coroutine reads them when it starts. A successful fetch, save or delete
 * replaces the whole list in comments. commentInFocus picks the thread that a new comment replies
 * to and the comment that deleteCommentInFocus removes. clear resets the ids and the focus and
 * posts null to the list.
 */
package org.quatetra.android.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.quatetra.android.model.CommentModel
import org.quatetra.android.model.UserModel
import org.quatetra.android.network.Failure
import org.quatetra.android.network.Success
import org.quatetra.android.repository.CommentRepository
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.util.SaveCommentHelper
import org.quatetra.android.util.SubscriptionLevel

class CommentViewModel(
    private val commentRepository: CommentRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    var playlistId: String = ""
    var videoId: String = ""

    /**
     * When set, save sends its threadId so the new comment joins that thread; when null, threadId
     * is null.
     */
    var commentInFocus: CommentModel? = null

    private val user: UserModel? get() = userRepository.current()

    /**
     * Read from the current user on each call, so a later sign-in or plan change counts. With no
     * current user this is false.
     */
    private val hasSubscription get() = user?.hasRequiredSubscription(SubscriptionLevel.MEMBER) ?: false

    fun isCommentOwner(comment: CommentModel) = comment.userId == user?.id!!

    val comments: MutableLiveData<List<CommentModel>?> by lazy {
        MutableLiveData<List<CommentModel>?>()
    }

    fun fetchComments() {
        viewModelScope.launch {
            val result = commentRepository.getComments(
                playlistId = playlistId,
                videoId = videoId
            )

            if (result is Success) {
                comments.postValue(result.data)
            }
        }
    }

    fun save(comment: String) {
        viewModelScope.launch {
            val helper = SaveCommentHelper(
                playlistId,
                videoId,
                comment,
                threadId = commentInFocus?.threadId()
            )

            val result = commentRepository.saveComment(helper)

            if (result is Success) {
                // A successful save with null data leaves the shown list unchanged.
                result.data?.let { comments.postValue(it) }
            }

            if (result is Failure) {
                // failures are ignored
            }
        }
    }

    fun report(comment: CommentModel) {
        viewModelScope.launch {
            commentRepository.reportComment(comment.id)
        }
    }

    fun deleteCommentInFocus() {
        viewModelScope.launch {
            // With no comment in focus, the coroutine returns before any repository call.
            val result = commentRepository.deleteComment(commentInFocus?.id ?: return@launch)

            if (result is Success) {
                //update UI with the returned comments
                result.data?.let {
                    // Focus is cleared only when the delete returns a list, so a failed delete
                    // keeps the comment selected.
                    commentInFocus = null
                    comments.postValue(it)
                }
            }
        }
    }

    fun allowMakeComments() = hasSubscription

    fun clear() {
        playlistId = ""
        videoId = ""
        commentInFocus = null
        comments.postValue(null)
    }
}
