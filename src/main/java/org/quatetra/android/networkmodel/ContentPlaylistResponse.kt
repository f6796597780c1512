/*
 * Playlist response listing its ContentData entries under the result key.
 */
package org.quatetra.android.networkmodel

class ContentPlaylistResponse(
    val result: List<ContentData>
)
