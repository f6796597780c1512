/*
 * Wraps each comment call on ApiService in a NetworkResult, so callers never handle HTTP errors or
 * exceptions directly. Every method follows the same path: a successful response becomes Success
 * with its body, which may be null, and any other response becomes Failure holding a
 * NetworkException with the server's error message. Any Throwable thrown during the call is also
 * returned as Failure. The class holds no state beyond apiService, so calls can be made in any
 * order.
 */
package org.quatetra.android.repository

import org.quatetra.android.extensions.errorMessage
import org.quatetra.android.model.CommentModel
import org.quatetra.android.network.ApiService
import org.quatetra.android.network.Failure
import org.quatetra.android.network.NetworkException
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.network.Success
import org.quatetra.android.networkmodel.ContentSuccessResponse
import org.quatetra.android.util.ReplyCommentHelper
import org.quatetra.android.util.SaveCommentHelper

class CommentRepository(val apiService: ApiService) {

    /**
     * The comments are fetched by playlist and video id together, and Success carries the list
     * from the response body.
     */
    suspend fun getComments(playlistId: String, videoId: String): NetworkResult<List<CommentModel>?> {
        return try {
            val result = apiService.getComments(playlistId, videoId)
            if (result.isSuccessful) Success(result.body())
            else Failure(NetworkException(result.errorBody()?.errorMessage().orEmpty()))
        } catch (th: Throwable) {
            Failure(th)
        }
    }

    /**
     * Success carries the comment list returned in the response body, not the single comment that
     * was saved.
     */
    suspend fun saveComment(comment: SaveCommentHelper): NetworkResult<List<CommentModel>?> {
        return try {
            val result = apiService.saveComment(comment)
            if (result.isSuccessful) Success(result.body())
            else Failure(NetworkException(result.errorBody()?.errorMessage().orEmpty()))
        } catch (th: Throwable) {
            Failure(th)
        }
    }

    /**
     * Like saveComment, but it sends a ReplyCommentHelper, and the result is the list from the
     * response body.
     */
    suspend fun replyComment(comment: ReplyCommentHelper): NetworkResult<List<CommentModel>?> {
        return try {
            val result = apiService.replyComment(comment)
            if (result.isSuccessful) Success(result.body())
            else Failure(NetworkException(result.errorBody()?.errorMessage().orEmpty()))
        } catch (th: Throwable) {
            Failure(th)
        }
    }

    /**
     * Takes the comment's numeric id. Unlike the other calls, its body is a ContentSuccessResponse
     * rather than a comment list.
     */
    suspend fun reportComment(comment: Int): NetworkResult<ContentSuccessResponse?> {
        return try {
            val result = apiService.reportComment(comment)
            if (result.isSuccessful) Success(result.body())
            else Failure(NetworkException(result.errorBody()?.errorMessage().orEmpty()))
        } catch (th: Throwable) {
            Failure(th)
        }
    }

    /**
     * Deletes by numeric id, and Success carries the comment list from the response body.
     */
    suspend fun deleteComment(comment: Int): NetworkResult<List<CommentModel>?> {
        return try {
            val result = apiService.deleteComment(comment)
            if (result.isSuccessful) Success(result.body())
            else Failure(NetworkException(result.errorBody()?.errorMessage().orEmpty()))

        } catch (th: Throwable) {
            Failure(th)
        }
    }
}
