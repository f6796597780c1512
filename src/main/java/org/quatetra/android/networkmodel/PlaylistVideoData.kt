/*
 * DocumentData subtype whose audio and stream urls are plain nullable strings.
 */
package org.quatetra.android.networkmodel

class PlaylistVideoData(
    var audio_url: String?,
    var wistia_stream_url: String?
): DocumentData()
