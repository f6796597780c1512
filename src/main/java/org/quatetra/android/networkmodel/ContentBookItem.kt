/*
 * One slice item: a nullable playlist and a nullable PlaylistDocument read from
 * spotlight_playlist.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

class ContentBookItem(
    val playlist: ContentBookPlaylist?,
    @SerializedName(value = "spotlight_playlist")
    val spotlightPlaylist: PlaylistDocument?
)
