package org.quatetra.android.model

import androidx.compose.ui.text.AnnotatedString
import org.quatetra.android.extensions.fullString
import org.quatetra.android.extensions.toAnnotatedString
import org.quatetra.android.extensions.toText
import org.quatetra.android.networkmodel.ContentVideoResult
import org.quatetra.android.networkmodel.PlaylistVideoDocument
import org.quatetra.android.networkmodel.PlaylistVideoProgressDetailsData
import org.quatetra.android.networkmodel.VideoDocument

/**
 * Missing fields become empty strings. The length falls back from the data to the document, then
 * to the progress data, then 0.
 */
fun PlaylistVideoDocument.toVideoModel(
    progressData: PlaylistVideoProgressDetailsData? = null
): VideoModel {
    return VideoModel(
        id = this.id ?: "",
        title = this.data?.title ?: "",
        description = this.data?.description?.toText() ?: "",
        slug = this.slug ?: "",
        videoUrl = this.data?.wistia_stream_url ?: "",
        audioUrl = this.data?.audio_url ?: "",
        coverUrl = this.data?.cover_image?.url ?: "",
        lengthInSeconds = this.data?.length_in_seconds ?: this.length_in_seconds
        ?: progressData?.length_in_seconds ?: 0,
        itemId = this.uid ?: "",
        videoProgress = calculateProgress(progressData),
        isWatched = progressData?.is_watched ?: false,
        annotatedDescription = this.data?.description?.toAnnotatedString() ?: AnnotatedString(""),
    )
}

/**
 * Same mapping as for playlist videos, plus transcript and captions, which stay null when absent.
 */
fun VideoDocument.toVideoModel(
    progressData: PlaylistVideoProgressDetailsData? = null
) = VideoModel(
    id = this.id ?: "",
    title = this.data?.title ?: "",
    description = this.data?.description?.toText() ?: "",
    slug = this.slug ?: "",
    videoUrl = this.data?.wistia_stream_url ?: "",
    audioUrl = this.data?.audio_url ?: "",
    coverUrl = this.data?.cover_image?.url ?: "",
    lengthInSeconds = this.data?.length_in_seconds ?: this.length_in_seconds
    ?: progressData?.length_in_seconds ?: 0,
    transcript = this.data?.transcript?.toText() ?: "",
    itemId = this.uid ?: "",
    captions = this.captions?.toCaptionsModel(),
    videoProgress = calculateProgress(progressData),
    isWatched = progressData?.is_watched ?: false,
    annotatedDescription = this.data?.description?.toAnnotatedString() ?: AnnotatedString(""),
    annotatedTranscript = this.data?.transcript?.toAnnotatedString() ?: AnnotatedString("")
)

/**
 * The video id is the text after the last "/" of the Wistia URL, so a URL ending in "/" yields an
 * empty id. The slug comes from uid here, and captions are always built, from empty text and links
 * when those are absent.
 */
fun ContentVideoResult.toVideoModel() = VideoModel(
    id = this.id ?: "",
    title = this.data?.title ?: "",
    description = this.data?.description?.fullString() ?: "",
    slug = this.uid ?: "",
    videoId = this.data?.wistia_url?.url?.split("/")?.last() ?: "",
    videoUrl = this.data?.wistia_stream_url?.url ?: "",
    audioUrl = this.data?.audio_url?.url ?: "",
    coverUrl = this.data?.cover_image?.url ?: "",
    lengthInSeconds = this.data?.length_in_seconds ?: 0,
    transcript = this.data?.transcript?.fullString() ?: "",
    teaserTranscript = this.data?.teaserTranscript() ?: "",
    captions = CaptionsModel.from(captions = this.captions?.text ?: "",
        links = this.customizations?.plugin?.midrollLinkv1?.links ?: listOf()),
    annotatedDescription = this.data?.description?.toAnnotatedString() ?: AnnotatedString(""),
    annotatedTranscript = this.data?.transcript?.toAnnotatedString() ?: AnnotatedString("")
)

// Watched share of the video in percent, 0 when the progress data is incomplete
private fun calculateProgress(progressData: PlaylistVideoProgressDetailsData?) =
    if (progressData != null && progressData.length_in_seconds != null && progressData.last_view_position != null
        && progressData.length_in_seconds != 0)
        /**
         * Multiplying before dividing keeps the integer percent from dropping to zero, so a
         * position of 45 in a 180 second video gives 4500 / 180 = 25, and 50 gives 27 because the
         * remainder is cut off.
         */
        progressData.last_view_position!! * 100 / progressData.length_in_seconds!!
    else 0
