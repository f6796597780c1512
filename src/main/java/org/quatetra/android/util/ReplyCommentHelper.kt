/*
 * Carries the fields of a comment reply, which Gson serializes under snake_case keys for the
 * playlist, video and thread.
 */
package org.quatetra.android.util

import com.google.gson.annotations.SerializedName

data class ReplyCommentHelper(
        @SerializedName("playlist_id") val playlistId: String,
        @SerializedName("video_id") val videoId: String,
        val comment: String,
        @SerializedName("thread_id") val threadId: Int
)
