/*
 * Playlist reference with id, slug, uid and its ContentBookPlaylistData.
 */
package org.quatetra.android.networkmodel

class ContentBookPlaylist(
    val id: String,
    val slug: String,
    val uid: String,
    val data: ContentBookPlaylistData
)
