/*
 * Primary section of a slice, holding an optional featured playlist and an optional hero featured
 * video, both read as ContentBookPlaylist.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

class ContentBookPrimary(
    @SerializedName(value = "featured_playlist")
    val featuredPlaylist: ContentBookPlaylist?,
    @SerializedName(value = "hero_featured_video")
    val heroFeaturedVideo: ContentBookPlaylist?
)
