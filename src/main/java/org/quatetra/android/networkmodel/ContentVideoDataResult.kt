/*
 * Video data mapped by Gson, with SerializedName tying snake_case JSON keys to camelCase
 * properties; teaserTranscript builds a short preview from the transcript text.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName
import org.quatetra.android.extensions.toText

class ContentVideoDataResult(var title: String,
                              var description: List<TextData>,
                              @SerializedName("cover_image") var coverImage: ContentCoverImage,
                              @SerializedName("wistia_url") var wistiaUrl: ContentStreamUrl,
                              @SerializedName("wistia_stream_url") var wistiaStreamUrl: ContentStreamUrl,
                              @SerializedName("audio_url") var audioUrl: ContentStreamUrl?,
                              @SerializedName("length_in_seconds") var lengthInSeconds: Int,
                              var transcript: List<TextData>
                             ) {

    // First 20% of the full transcript text
    fun teaserTranscript(): String{
        // With a 50-character text the end index is (50 * 0.2).toInt() = 10, giving characters 0
        // to 9; the cast truncates, so a text under 5 characters gives an empty string.
        return transcript.toText().substring(0, (transcript.toText().length * 0.2).toInt() )
    }
}
