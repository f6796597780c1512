/*
 * Maps three network document types onto the shared MediaModel. Missing strings become "" and
 * missing numbers become 0. Descriptions and transcripts are each produced twice: as plain text
 * through toText and as styled text through toAnnotatedString. Only the VideoDocument mapper takes
 * optional progress data, which feeds calculateProgress and the watched flag.
 */
package org.quatetra.android.model

import androidx.compose.ui.text.AnnotatedString
import org.quatetra.android.extensions.toAnnotatedString
import org.quatetra.android.extensions.toText
import org.quatetra.android.networkmodel.ContentVideoResult
import org.quatetra.android.networkmodel.EpisodeDocument
import org.quatetra.android.networkmodel.PlaylistVideoProgressDetailsData
import org.quatetra.android.networkmodel.VideoDocument

fun VideoDocument.toVideoModel(progressData: PlaylistVideoProgressDetailsData? = null): MediaModel {
    return MediaModel(
        id = this.id ?: "",
        title = this.data?.title ?: "",
        description = this.data?.description?.toText() ?: "",
        slug = this.slug ?: "",
        wistiaStreamUrl = this.data?.wistiaStreamUrl?.replace("http://", "https://") ?: "",
        audioUrl = this.data?.audioUrl ?: "",
        coverImageUrl = this.data?.coverImage?.url ?: "",
        duration = this.data?.lengthInSeconds ?: this.lengthInSeconds ?: progressData?.lengthInSeconds ?: 0,
        transcriptFull = this.data?.transcript?.toText() ?: "",
        uid = this.uid ?: "",
        captions = this.captions?.toCaptionsModel(),
        progress = calculateProgress(progressData),
        watched = progressData?.isWatched ?: false,
        annotatedDescription = this.data?.description?.toAnnotatedString() ?: androidx.compose.ui.text.AnnotatedString(""),
        annotatedTranscript = this.data?.transcript?.toAnnotatedString() ?: androidx.compose.ui.text.AnnotatedString("")
    )
}

/**
 * wistiaId is the text after the last "/" of the Wistia URL, so ".../medias/abc123" gives
 * "abc123", and a URL ending in "/" gives "". The slug comes from uid. Captions are always built,
 * falling back to empty subtitles and an empty link list. Progress and watched are not set here.
 */
fun ContentVideoResult.toVideoModel(): MediaModel {
    return MediaModel(
        id = this.id ?: "",
        title = this.data?.title ?: "",
        description = this.data?.description?.toText() ?: "",
        slug = this.uid ?: "",
        wistiaId = this.data?.wistiaUrl?.url?.split("/")?.last() ?: "",
        wistiaStreamUrl = this.data?.wistiaStreamUrl?.url?.replace("http://", "https://") ?: "",
        audioUrl = this.data?.audioUrl?.url ?: "",
        coverImageUrl = this.data?.coverImage?.url ?: "",
        duration = this.data?.lengthInSeconds ?: 0,
        transcriptFull = this.data?.transcript?.toText() ?: "",
        transcriptTeaser = this.data?.teaserTranscript() ?: "",
        captions = CaptionsModel(
            subtitles = this.captions?.text ?: "",
            midrollLinks = this.customizations?.plugin?.midrollLinkv1?.links ?: emptyList()
        ),
        annotatedDescription = this.data?.description?.toAnnotatedString() ?: androidx.compose.ui.text.AnnotatedString(""),
        annotatedTranscript = this.data?.transcript?.toAnnotatedString() ?: androidx.compose.ui.text.AnnotatedString("")
    )
}

// Watched percentage; 0 when the position or a usable length is missing
private fun calculateProgress(progressData: PlaylistVideoProgressDetailsData?): Int {
    // Integer division truncates toward zero: a position of 90 in a 300-second video gives 9000 /
    // 300 = 30, and 299 of 300 gives 99.
    return if (progressData != null && progressData.lengthInSeconds != null && progressData.lastViewPosition != null && progressData.lengthInSeconds != 0) {
        (progressData.lastViewPosition!! * 100) / progressData.lengthInSeconds!!
    } else {
        0
    }
}

/**
 * The plain description comes from info, while the annotated one comes from description. Progress
 * follows the same percentage rule as calculateProgress, so resumeAt 45 with duration 180 gives
 * 25. A missing description or transcript becomes an empty AnnotatedString.
 */
fun EpisodeDocument.toVideoModel(): MediaModel {
    return MediaModel(
        id = this.id ?: "",
        title = this.name ?: "",
        description = this.info ?: "",
        coverImageUrl = this.contentCover ?: "",
        duration = this.duration ?: 0,
        annotatedDescription = this.description?.toAnnotatedString() ?: AnnotatedString.Builder().toAnnotatedString(),
        transcriptFull = this.transcript?.toText() ?: "",
        annotatedTranscript = this.transcript?.toAnnotatedString() ?: AnnotatedString.Builder().toAnnotatedString(),
        progress = if (this.resumeAt != null && this.duration != null && this.duration != 0) (this.resumeAt!! * 100) / (this.duration ?: 1) else 0,
        watched = this.finished ?: false,
        publishedAt = this.publishedAt ?: "",
        wistiaStreamUrl = this.wistiaUrl ?: ""
    )
}
