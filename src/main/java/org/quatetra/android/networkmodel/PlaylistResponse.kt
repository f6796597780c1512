/*
 * Bundles a playlist, its current video, optional progress and promotion videos into one response.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

/**
 * Only playlistProgress is declared nullable; the other three have non-null types.
 */
class PlaylistResponse constructor(
    var playlist: PlaylistDocument,
    @SerializedName("current_video")
    var currentVideo: VideoDocument,
    @SerializedName("playlist_progress")
    var playlistProgress: CurrentPlaylistProgress?,
    @SerializedName("promotion_videos")
    var promotionVideos: List<PromotionVideo>

)
