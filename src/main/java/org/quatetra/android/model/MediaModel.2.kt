package org.quatetra.android.model

import android.os.Parcelable
import androidx.compose.ui.text.AnnotatedString
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import org.quatetra.android.extensions.fullString
import org.quatetra.android.extensions.toAnnotatedString
import org.quatetra.android.extensions.toText
import org.quatetra.android.networkmodel.ContentVideoResult
import org.quatetra.android.networkmodel.EpisodeDocument
import org.quatetra.android.networkmodel.PlaylistVideoProgressDetailsData
import org.quatetra.android.networkmodel.VideoDocument

/**
 * Missing fields become empty strings or 0 rather than null. Length falls back from the data block
 * to the document, then to the progress data. Only the stream URL is upgraded from http to https.
 */
fun VideoDocument.toVideoModel(progressData: PlaylistVideoProgressDetailsData? = null): MediaModel {
    return MediaModel(
        id = this.id ?: "",
        title = this.data?.title ?: "",
        description = this.data?.description?.toText() ?: "",
        slug = this.slug ?: "",
        wistiaUrl = this.data?.wistiaStreamUrl?.replace("http://", "https://") ?: "",
        audioUrl = this.data?.audioUrl ?: "",
        coverImageUrl = this.data?.coverImage?.url ?: "",
        lengthInSeconds = this.data?.lengthInSeconds ?: this.lengthInSeconds ?: progressData?.lengthInSeconds ?: 0,
        transcript = this.data?.transcript?.toText() ?: "",
        contentUid = this.uid ?: "",
        captions = this.captions?.toCaptionsModel(),
        videoProgressPercentage = calculateProgress(progressData),
        isWatched = progressData?.isWatched ?: false,
        descriptionAnnotatedString = this.data?.description?.toAnnotatedString() ?: androidx.compose.ui.text.AnnotatedString(""),
        transcriptAnnotatedString = this.data?.transcript?.toAnnotatedString() ?: androidx.compose.ui.text.AnnotatedString("")
    )
}

/**
 * Unlike the VideoDocument mapping, captions are always built here, with empty text and links when
 * absent. videoIdV2 is the last path segment of the Wistia URL, so a trailing slash makes it
 * empty.
 */
fun ContentVideoResult.toVideoModel(): MediaModel {
    return MediaModel(
        id = this.id ?: "",
        title = this.data?.title ?: "",
        description = this.data?.description?.fullString() ?: "",
        slug = this.uid ?: "",
        videoIdV2 = this.data?.wistiaUrl?.url?.split("/")?.last() ?: "",
        wistiaUrl = this.data?.wistiaStreamUrl?.url?.replace("http://", "https://") ?: "",
        audioUrl = this.data?.audioUrl?.url ?: "",
        coverImageUrl = this.data?.coverImage?.url ?: "",
        lengthInSeconds = this.data?.lengthInSeconds ?: 0,
        transcript = this.data?.transcript?.fullString() ?: "",
        teaser = this.data?.teaserTranscript() ?: "",
        captions = CaptionsModel(
            text = this.captions?.text ?: "",
            links = this.customizations?.plugin?.midrollLinkv1?.links ?: emptyList()
        ),
        descriptionAnnotatedString = this.data?.description?.toAnnotatedString() ?: androidx.compose.ui.text.AnnotatedString(""),
        transcriptAnnotatedString = this.data?.transcript?.toAnnotatedString() ?: androidx.compose.ui.text.AnnotatedString("")
    )
}

// Watched percentage; 0 when the position or a usable length is missing
private fun calculateProgress(progressData: PlaylistVideoProgressDetailsData?): Int {
    // Integer division truncates, so 45 s watched of 180 s gives 25. The zero-length check
    // prevents division by zero. Results are not clamped to 100.
    return if (progressData != null && progressData.lengthInSeconds != null && progressData.lastViewPosition != null && progressData.lengthInSeconds != 0) {
        (progressData.lastViewPosition!! * 100) / progressData.lengthInSeconds!!
    } else {
        0
    }
}

/**
 * Episode progress is resumeAt as a truncated percentage of duration. The wistiaUrl is kept as
 * given, without the https upgrade.
 */
fun EpisodeDocument.toVideoModel(): MediaModel {
    return MediaModel(
        id = this.id ?: "",
        title = this.name ?: "",
        description = this.info ?: "",
        coverImageUrl = this.contentCover ?: "",
        lengthInSeconds = this.duration ?: 0,
        descriptionAnnotatedString = this.description?.toAnnotatedString() ?: AnnotatedString.Builder().toAnnotatedString(),
        transcript = this.transcript?.toText() ?: "",
        transcriptAnnotatedString = this.transcript?.toAnnotatedString() ?: AnnotatedString.Builder().toAnnotatedString(),
        videoProgressPercentage = if (this.resumeAt != null && this.duration != 0) (this.resumeAt!! * 100) / (this.duration ?: 1) else 0,
        isWatched = this.finished ?: false,
        releaseDate = this.publishedAt ?: "",
        wistiaUrl = this.wistiaUrl ?: ""
    )
}

/**
 * The two AnnotatedString fields have no defaults, so every mapping must supply them. The mappers
 * pass an empty AnnotatedString when the source text is missing.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@Parcelize
@Serializable
data class MediaModel(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val slug: String? = null,
    val videoId: String? = null,
    val collectionPosition: Int = 0,
    val videoIdV2: String? = null,
    val wistiaUrl: String? = null,
    val wvttUrl: String? = null,
    val audioUrl: String? = null,
    val coverImageUrl: String? = null,
    val contentCoverImageUrl: String? = null,
    val lengthInSeconds: Int = 0,
    val durationLabel: String? = null,
    val transcript: String? = null,
    val teaser: String? = null,
    val contentUid: String? = null,
    val captions: CaptionsModel? = null,
    val isSelected: Boolean = false,
    val videoProgressPercentage: Int = 0,
    val isWatched: Boolean = false,
    val descriptionAnnotatedString: AnnotatedString,
    val transcriptAnnotatedString: AnnotatedString,
    val releaseDate: String? = null,
    val thumbnailCoverImageUrl: String? = null
) : Parcelable
