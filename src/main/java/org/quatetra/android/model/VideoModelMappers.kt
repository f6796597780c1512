/*
 * Converts network video documents into VideoModel instances, replacing each missing value with an
 * empty string, zero or an empty AnnotatedString so that callers never see nulls for these fields.
 * The two mappers that accept optional playlist progress data hand it to calculateProgress and
 * read its watched flag. Description and transcript are each converted twice, once to plain text
 * and once to an AnnotatedString.
 */
package org.quatetra.android.model

import androidx.compose.ui.text.AnnotatedString
import org.quatetra.android.extensions.toAnnotatedString
import org.quatetra.android.extensions.toText
import org.quatetra.android.networkmodel.ContentVideoResult
import org.quatetra.android.networkmodel.PlaylistVideoDocument
import org.quatetra.android.networkmodel.PlaylistVideoProgressDetailsData
import org.quatetra.android.networkmodel.VideoDocument

/**
 * Without progressData, progress is 0 and watched is false.
 */
fun PlaylistVideoDocument.toVideoModel(
    progressData: PlaylistVideoProgressDetailsData? = null
): VideoModel {
    // The length is taken from the first source that has one: the document's data, then its
    // top-level field, then the progress data, otherwise 0. For example, if data has no length and
    // the document has 300, the result is 300.
    return VideoModel(
        id = this.id ?: "",
        title = this.data?.title ?: "",
        description = this.data?.description?.toText() ?: "",
        slug = this.slug ?: "",
        wistia_stream_url = this.data?.wistia_stream_url ?: "",
        audio_url = this.data?.audio_url ?: "",
        cover_image_url = this.data?.coverImage?.url ?: "",
        video_length_seconds = this.data?.lengthInSeconds ?: this.length_in_seconds
        ?: progressData?.lengthInSeconds ?: 0,
        uid = this.uid ?: "",
        progress = calculateProgress(progressData),
        watched = progressData?.isWatched ?: false,
        annotatedDescription = this.data?.description?.toAnnotatedString() ?: AnnotatedString(""),
    )
}

/**
 * Unlike the playlist mapper, this one also fills the full transcript and maps captions, leaving
 * captions null when the document has none.
 */
fun VideoDocument.toOldVideoModel(
    progressData: PlaylistVideoProgressDetailsData? = null
) = VideoModel(
    id = this.id ?: "",
    title = this.data?.title ?: "",
    description = this.data?.description?.toText() ?: "",
    slug = this.slug ?: "",
    wistia_stream_url = this.data?.wistiaStreamUrl ?: "",
    audio_url = this.data?.audioUrl ?: "",
    cover_image_url = this.data?.coverImage?.url ?: "",
    video_length_seconds = this.data?.lengthInSeconds ?: this.lengthInSeconds
    ?: progressData?.lengthInSeconds ?: 0,
    transcript_full = this.data?.transcript?.toText() ?: "",
    uid = this.uid ?: "",
    captions = this.captions?.toCaptionsModel(),
    progress = calculateProgress(progressData),
    watched = progressData?.isWatched ?: false,
    annotatedDescription = this.data?.description?.toAnnotatedString() ?: AnnotatedString(""),
    annotatedTranscript = this.data?.transcript?.toAnnotatedString() ?: AnnotatedString("")
)

/**
 * The slug comes from uid. wistia_id is the last "/" segment of the Wistia URL, so a URL ending in
 * "/" yields "". Captions are always non-null, with an empty text and an empty link list as
 * fallbacks.
 */
fun ContentVideoResult.toOldVideoModel() = VideoModel(
    id = this.id ?: "",
    title = this.data?.title ?: "",
    description = this.data?.description?.toText() ?: "",
    slug = this.uid ?: "",
    wistia_id = this.data?.wistiaUrl?.url?.split("/")?.last() ?: "",
    wistia_stream_url = this.data?.wistiaStreamUrl?.url ?: "",
    audio_url = this.data?.audioUrl?.url ?: "",
    cover_image_url = this.data?.coverImage?.url ?: "",
    video_length_seconds = this.data?.lengthInSeconds ?: 0,
    transcript_full = this.data?.transcript?.toText() ?: "",
    transcript_teaser = this.data?.teaserTranscript() ?: "",
    captions = CaptionsModel(subtitles = this.captions?.text ?: "",
        midrollLinks = this.customizations?.plugin?.midrollLinkv1?.links ?: listOf()),
    annotatedDescription = this.data?.description?.toAnnotatedString() ?: AnnotatedString(""),
    annotatedTranscript = this.data?.transcript?.toAnnotatedString() ?: AnnotatedString("")
)

// Watched share of the video in percent, 0 when the progress data is incomplete
private fun calculateProgress(progressData: PlaylistVideoProgressDetailsData?) =
    if (progressData != null && progressData.lengthInSeconds != null && progressData.lastViewPosition != null
        && progressData.lengthInSeconds != 0)
        /**
         * The zero check above guards this division. For example, position 45 and length 180 give
         * 45 * 100 / 180 = 25.
         */
        progressData.lastViewPosition!! * 100 / progressData.lengthInSeconds!!
    else 0
