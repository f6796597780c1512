/*
 * Uses the same three JSON keys as UpdatedTimer, but as a data class with shorter names, so it
 * gets value equality and copy.
 */
package org.quatetra.android.model

import com.google.gson.annotations.SerializedName

data class UpdatedTimerModel(
  @SerializedName("is_watched")  val watched:Boolean,
  @SerializedName("playlist_prismic_id")  val playlistId:String,
  @SerializedName("video_prismic_id")  val videoId:String,
)
