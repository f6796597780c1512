/*
 * One playlist entry with its ids, tags, slugs and a ContentPlaylistData payload.
 */
package org.quatetra.android.networkmodel

class ContentPlaylistResult(
    var id: String,
    var uid: String,
    var data: ContentPlaylistData,
    var tags: List<String>,
    var slugs: List<String>
)
