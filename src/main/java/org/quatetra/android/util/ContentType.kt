/*
 * Maps type strings to an icon resource, a label resource and a series flag. A constant can accept
 * several strings; VideoSeries takes both "playlist" and "video_series". Standalone holds -1 in
 * place of both resource ids.
 */
package org.quatetra.android.util

import org.quatetra.android.R

enum class ContentType(
    val icon: Int,
    val textResource: Int,
    val type: Array<String>,
    val isSeries: Boolean = false
) {
    Audio(R.drawable.ic_audio, R.string.audio, arrayOf("audio")),
    AudioSeries(R.drawable.ic_audio, R.string.audio_series, arrayOf("audio_series"), true),
    DeepDive(R.drawable.ic_deep_dive, R.string.deep_dive, arrayOf("deep_dive")),
    Journey(R.drawable.ic_journey, R.string.journey, arrayOf("journey")),
    Podcast(R.drawable.ic_podcast, R.string.podcast, arrayOf("podcast"), true),
    PodcastEpisode(R.drawable.ic_podcast, R.string.podcast_episode, arrayOf("podcast_episode")),
    Presentation(R.drawable.ic_presentation, R.string.presentation, arrayOf("presentation")),
    PrintableGuide(R.drawable.ic_print_guide, R.string.printable_guide, arrayOf("printable_guide")),
    Video(R.drawable.ic_video, R.string.video, arrayOf("video")),
    VideoSeries(R.drawable.ic_video_series, R.string.video_series, arrayOf("playlist", "video_series"), true),
    Standalone(-1, -1, arrayOf("standalone"));

    companion object {
        /**
         * The first constant whose array holds the string wins. Null or unknown strings match
         * nothing and fall back to Video. For example, "playlist" gives VideoSeries and "reel"
         * gives Video.
         */
        fun byType(type: String?) = values().firstOrNull { it.type.contains(type) } ?: Video

        /**
         * Returns true only for "podcast" or "podcast_episode". Null returns false without any
         * lookup.
         */
        fun isPodcast(type: String?) =
            type != null && (Podcast.type.contains(type) || PodcastEpisode.type.contains(type))
    }
}
