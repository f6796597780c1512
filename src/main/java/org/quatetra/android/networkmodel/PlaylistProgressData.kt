/*
 * Carries one playlist's viewing state: last video and position, overall progress, watched IDs and
 * a per-video detail map.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, and values inside videosProgress may be null too, so check before use.
 */
class PlaylistProgressData constructor(
    @SerializedName("last_video_id")
    var lastVideoId: String?,
    var progress: Float?,
    @SerializedName("watched_video_ids")
    var watchedVideoIds: List<String>? = emptyList(),
    @SerializedName("last_video_position")
    var lastVideoPosition: Long?,
    @SerializedName("last_video_sequence_number")
    var lastVideoSequenceNumber: Int?,
    @SerializedName("videos_progress")
    var videosProgress: Map<String, PlaylistVideoProgressDetailsData?>? = emptyMap()
)
