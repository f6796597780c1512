/*
 * Models a podcast's title, cover, sponsor text, current episode, seasons and authors from
 * snake_case JSON keys.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

/**
 * Most fields default to empty strings or lists; cover has no default, and info, cover and
 * currentEpisodeId may be null.
 */
class PodcastDocument constructor(
    var id: String = "",
    var uid: String = "",
    @SerializedName("content_title")
    var contentTitle: String = "",
    @SerializedName("content_cover")
    var cover: String?,
    var info: String? = "",
    @SerializedName("sponsored_by")
    var sponsoredBy: String = "",
    @SerializedName("current_episode_id")
    var currentEpisodeId: String? = "",
    var seasons: List<SeasonData> = emptyList(),
    var authors: List<AuthorData> = emptyList()
)
