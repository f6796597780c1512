/*
 * Describes viewing details for one video inside a playlist, mapped from snake_case JSON keys.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

/**
 * Counters default to 0 and isWatched to false when omitted from a Kotlin call; lastViewDate stays
 * a raw String.
 */
class PlaylistVideoProgressDetailsData constructor(
    var id: String?,
    @SerializedName("is_watched")
    var isWatched: Boolean? = false,
    @SerializedName("last_view_date")
    var lastViewDate: String?,
    @SerializedName("last_view_position")
    var lastViewPosition: Int? = 0,
    @SerializedName("seconds_viewed")
    var secondsViewed: Int? = 0,
    @SerializedName("length_in_seconds")
    var lengthInSeconds: Int? = 0,
    @SerializedName("sequence_number")
    var sequenceNumber: Int?
)
