/*
 * Groups a video id with a playlist id and slug, all mutable strings.
 */
package org.quatetra.android.networkmodel

class MediaStartModel (var videoId: String,
                       var playlistId: String,
                       var playlistSlug: String) {
}
