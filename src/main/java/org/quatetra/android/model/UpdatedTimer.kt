/*
 * Carries a watched flag plus playlist and video ids, which Gson maps to snake_case JSON keys.
 */
package org.quatetra.android.model

import com.google.gson.annotations.SerializedName

class UpdatedTimer(
    @SerializedName("is_watched")  val isWatched:Boolean,
    @SerializedName("playlist_prismic_id")  val playlistPrismicId:String,
    @SerializedName("video_prismic_id")  val videoPrismicId:String,
)
