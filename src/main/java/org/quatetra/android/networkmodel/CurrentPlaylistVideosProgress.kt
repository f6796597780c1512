/*
 * Per-video entry held as the map values of CurrentPlaylistProgress.videosProgress.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

/**
 * The isWatched default of false applies only when Kotlin code calls this constructor; other
 * parameters have no defaults, so there is no no-argument constructor for Gson to use.
 */
class CurrentPlaylistVideosProgress(

        var id:String?,

        @SerializedName("seconds_viewed") var secondsViewed:Int?,

        @SerializedName("is_watched") var isWatched:Boolean? = false,
        @SerializedName("last_view_date") var lastViewDate:String?,
        @SerializedName("last_view_position") var lastViewPosition:Int?,
        @SerializedName("length_in_seconds") var lengthInSeconds:Int?
)
