/*
 * Carries a comment to save for Gson serialization. isEdit and threadId default to null, and Gson
 * omits null fields from its output by default.
 */
package org.quatetra.android.util

import com.google.gson.annotations.SerializedName

data class SaveCommentHelper(
        @SerializedName("playlist_id") val playlistId: String,
        @SerializedName("video_id") val videoId: String,
        val comment: String,
        @SerializedName("is_edit") val isEdit: Boolean? = null,
        @SerializedName("thread_id") val threadId: Int? = null
)
