/*
 * Network payload holding a uid and an optional list of playlist videos.
 */
package org.quatetra.android.networkmodel

class SuggestedPlaylistDocumentData (

        var uid: String = "",

        var videos: List<PlaylistVideoDocument>? = emptyList()

) : DocumentData()
