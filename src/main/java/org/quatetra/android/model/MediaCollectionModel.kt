/*
 * Holds a collection of videos or podcast episodes that Realm stores, that Android can parcel and
 * that the UI reads through MediaUIInterface. The alternate JSON keys let one model parse payloads
 * that name the same field differently. Most UI accessors go through getCurrentMedia, which
 * resolves lastMediaId against season episodes for podcasts and otherwise against the flat medias
 * list. getCurrentSeason and medias() build on that lookup. overwriteWith and combineWith merge
 * another copy into this one with opposite precedence, and both return this for chaining.
 */
package org.quatetra.android.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import org.quatetra.android.podcast.models.SeasonModel
import org.quatetra.android.podcast.models.findSeasonByEpisodeIdOrFirst
import org.quatetra.android.ui.view.base.MediaUIInterface
import org.quatetra.android.util.ContentType

@Parcelize
open class MediaCollectionModel(
    @PrimaryKey var id: String = "",
    @SerializedName(value = "title", alternate = ["content_title"]) var title: String = "",
    @SerializedName(
        value = "description",
        alternate = ["info"]
    ) var description: String = "",
    @SerializedName(value = "slug", alternate = ["url"]) var slug: String = "",
    @SerializedName(value = "cover_image_url", alternate = ["image", "content_cover"]) var image: String = "",
    var medias: @RawValue RealmList<MediaModel> = realmListOf(),
    var author: AuthorModel? = null,
    var authors: @RawValue RealmList<AuthorModel> = realmListOf(),
    @SerializedName("is_downloaded") var isDownloaded: Boolean = false,
    @SerializedName("subscription_level") var subscriptionLevel: Int = 0,
    var isNew: Boolean = false,
    var percentage: Float = 0f,
    @SerializedName(
        value = "last_video_id",
        alternate = ["current_episode_id"]
    ) var lastMediaId: String = "",
    @SerializedName("last_video_position") var lastVideoPosition: Long = 0L,
    @SerializedName("watched_video_ids") var watchedVideoIds: @RawValue RealmList<String> = realmListOf(),
    var isAudio: Boolean = false,
    var uid: String = "",
    @SerializedName(value = "sponsored_by") var sponsoredBy: String = "",
    @Ignore var suggestedPlaylists: List<MediaCollectionModel> = listOf(),
    var seasons: @RawValue RealmList<SeasonModel> = realmListOf(),
    var type: String? = ContentType.Video.type.first(),
) : RealmObject, Parcelable, MediaUIInterface {
    // Delegates with every default, giving Realm the empty constructor it needs to create
    // instances.
    constructor() : this(id = "")


    // For podcasts, it picks the season holding lastMediaId, or the first season, and searches its
    // episodes. If nothing matches, it falls through to the flat medias list, then to its first
    // item. It returns null only when no episode matches and medias is empty.
    fun getCurrentMedia(): MediaModel? {
        if (isPodcast()) {
            val currentSeason = findSeasonByEpisodeIdOrFirst(seasons, lastMediaId)
            val currentEpisode: MediaModel? = currentSeason?.episodes?.firstOrNull { it.id == lastMediaId }
            if (currentEpisode != null) return currentEpisode
        }
        return medias.firstOrNull { it.id == lastMediaId } ?: medias.firstOrNull()
    }

    // getCurrentMedia runs again for each season tested, and the match relies on MediaModel
    // equality. It returns null when there are no seasons.
    fun getCurrentSeason(): SeasonModel? {
        return seasons.firstOrNull { it.episodes.contains(getCurrentMedia()) } ?: seasons.firstOrNull()
    }

    // Podcasts with seasons expose the current season's episodes, while collections without
    // seasons expose the flat list.
    fun medias() : RealmList<MediaModel> {
        return getCurrentSeason()?.episodes ?: medias
    }

    // Episodes come out in season order, and seasons whose episodes are null are skipped.
    fun allEpisodes(): List<MediaModel> {
        return mutableListOf<MediaModel>().also { list ->
            seasons.forEach { it.episodes?.also { eps -> list.addAll(eps) } }
        }
    }

    // The incoming copy wins for non-empty strings, and its flags and lastVideoPosition are taken
    // as they are. Progress only grows: with a local 0.4 and an incoming 0.25, percentage stays
    // 0.4.
    fun overwriteWith(other: MediaCollectionModel): MediaCollectionModel {
        title = if (other.title.isEmpty()) title else other.title
        description = if (other.description.isEmpty()) description else other.description
        slug = if (other.slug.isEmpty()) slug else other.slug
        image = if (other.image.isEmpty()) image else other.image

        subscriptionLevel = other.subscriptionLevel
        isNew = other.isNew
        isAudio = other.isAudio

        percentage = if (percentage < other.percentage) other.percentage else percentage
        lastMediaId = if (other.lastMediaId.isEmpty()) lastMediaId else other.lastMediaId
        lastVideoPosition = other.lastVideoPosition

        uid = if (other.uid.isEmpty()) uid else other.uid
        isDownloaded = other.isDownloaded

        return this
    }

    // This copy wins for non-empty strings, and other only fills the blanks. Progress and position
    // keep the larger value, while isDownloaded always comes from other. A null other leaves
    // everything unchanged.
    fun combineWith(other: MediaCollectionModel?): MediaCollectionModel {
        other?.also {
            title = if (title.isEmpty()) it.title else title
            description = if (description.isEmpty()) it.description else description
            slug = if (slug.isEmpty()) it.slug else slug
            image = if (image.isEmpty()) it.image else image

            percentage = if (percentage < it.percentage) it.percentage else percentage
            lastMediaId = if (lastMediaId.isEmpty()) it.lastMediaId else lastMediaId
            lastVideoPosition =
                if (lastVideoPosition < it.lastVideoPosition) it.lastVideoPosition else lastVideoPosition

            uid = if (uid.isEmpty()) it.uid else uid
            isDownloaded = it.isDownloaded
        }

        return this
    }

    fun isPodcast(): Boolean {
        return ContentType.isPodcast(type)
    }

    // Two copies with the same id but a different number of medias are unequal. hashCode leaves
    // that count out, so equal objects still share a hash.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaCollectionModel) return false
        if (id != other.id) return false
        if (slug != other.slug) return false
        if (isDownloaded != other.isDownloaded) return false
        if (uid != other.uid) return false
        if (medias.size != other.medias.size) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + slug.hashCode()
        result = 31 * result + isDownloaded.hashCode()
        result = 31 * result + uid.hashCode()
        return result
    }

    // Since shouldUseUid returns false here, the result is id.
    override fun collectionId(): String {
        val type = type

        return if (shouldUseUid()) uid else id
    }

    override fun shouldUseUid(): Boolean {
        return false
    }

    // It reads type() rather than the field, so the derived type applies when none is stored. A
    // podcast episode with no current media falls back to the collection image.
    override fun coverUrl(): String {
        return if (ContentType.PodcastEpisode.type.contains(type())) getCurrentMedia()?.run { coverImageUrl } ?: image else image
    }

    override fun currentChildId(): String {
        return getCurrentMedia()?.mediaId() ?: ""
    }

    override fun length(): Int {
        return getCurrentMedia()?.length() ?: 0
    }

    override fun mediaId(): String {
        return lastMediaId
    }

    override fun progress(): Float {
        return percentage
    }

    override fun subscriptionLevel(): Int {
        return subscriptionLevel
    }

    override fun title(): String {
        // Like coverUrl, podcast episode types show the current media's title, or the collection
        // title if none resolves.
        return if (ContentType.PodcastEpisode.type.contains(type())) getCurrentMedia()?.run { title } ?: title else title
    }

    // It counts only the flat medias list, not season episodes.
    override fun totalChildren(): Int {
        return medias.size
    }

    // Without a stored type, a collection of several medias counts as a video series
    override fun type(): String {
        // type starts as the first Video type, so this fallback only applies after parsing or code
        // sets it to null.
        return type ?: if (medias.size > 1) ContentType.VideoSeries.type.first() else ContentType.Video.type.first()
    }
}
