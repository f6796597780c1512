/*
 * Video title and stream urls; the audio url and the length may both be null.
 */
package org.quatetra.android.networkmodel

class ContentVideoInformation(
    var title: String,
    var wistia_stream_url: ContentStreamUrl,
    var audio_url: ContentStreamUrl?,
    var wistia_url: ContentStreamUrl,
    var length_in_seconds: Int?
)
