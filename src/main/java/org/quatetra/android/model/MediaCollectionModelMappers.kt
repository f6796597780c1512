/*
 * Converts several network documents about playlists and podcasts into MediaCollectionModel
 * objects, filling their media lists with Realm lists of MediaModel. Missing strings become empty
 * strings, a missing subscription plan is looked up as "Free", and the new and audio labels are
 * true only for the exact text "Yes". Per-video progress is copied from each document's progress
 * map, keyed by video id, into the mapped media. The home and podcast-episode mappers choose a
 * content type for the collection and its media, and the podcast-episode mapper reuses the home
 * mapper on its nested playlist.
 */
package org.quatetra.android.model

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import org.quatetra.android.extensions.toText
import org.quatetra.android.networkmodel.PlaylistDocument
import org.quatetra.android.networkmodel.PlaylistHomeDocument
import org.quatetra.android.networkmodel.PlaylistResponse
import org.quatetra.android.networkmodel.PodcastDocument
import org.quatetra.android.podcast.models.findSeasonByEpisodeIdOrFirst
import org.quatetra.android.podcast.models.toSeasonModel
import org.quatetra.android.util.ContentType
import org.quatetra.android.util.SubscriptionLevel

/**
 * Applies the response's optional playlistProgress on top of the mapped videos, so those videos
 * must already be in medias when the progress block runs.
 */
fun PlaylistResponse.toMediaCollectionModel(): MediaCollectionModel {
    return MediaCollectionModel().apply {
        id = playlist.id ?: ""
        uid = playlist.uid ?: ""
        title = playlist.data?.title ?: ""
        description = playlist.data?.description?.toText() ?: ""
        // The single slug wins over the slug list, and the first listed slug is used only when no
        // single slug is given.
        slug = playlist.slug ?: playlist.slugs?.firstOrNull() ?: ""
        image = playlist.data?.coverImage?.url ?: ""
        author = playlist.data?.author?.toAuthorModel()
        subscriptionLevel = SubscriptionLevel.getSubscriptionLevelByItsTitle(playlist.data?.requiredSubscriptionPlan ?: "Free").id
        isNew = playlist.data?.labelIsNew == "Yes"
        isAudio = playlist.data?.labelIsAudio == "Yes"
        medias = realmListOf<MediaModel>().apply {
            playlist.data?.videos?.map {
                // A playlist entry that matches currentVideo by id or by uid is replaced by
                // currentVideo's own mapping, so the current video's data takes precedence over
                // the list copy.
                if (it.id == currentVideo.id || it.uid == currentVideo.uid) currentVideo.toVideoModel() else it.toVideoModel()
            }?.let { addAll(it) }
        }
        suggestedPlaylists = playlist.data?.suggestedPlaylists?.map {
            it.toMediaCollectionModel()
        } ?: realmListOf()
        // This whole block is skipped when there is no progress, leaving percentage, lastMediaId
        // and each media's progress at the model's defaults.
        playlistProgress?.let { progress ->
            lastMediaId = progress.lastVideoId ?: ""
            lastVideoPosition = progress.lastVideoPosition ?: 0
            percentage = progress.progress ?: 0F
            watchedVideoIds =
                realmListOf(*(progress.watchedVideoIds?.toTypedArray() ?: arrayOf()))
            var totalPercentage = 0F
            // A media with no entry in videosProgress keeps its existing progress, and that value
            // still counts toward totalPercentage.
            this.medias.forEach { mediaModel ->
                progress.videosProgress?.get(mediaModel.id)?.let { videoProgress ->
                    mediaModel.watched = videoProgress.isWatched ?: false
                    mediaModel.progress =
                        if (videoProgress.isWatched == true) {
                            100
                        } else {
                            // Unwatched progress is the share of seconds viewed: 30 seconds of a
                            // 120-second video gives 25. If either value is missing, the progress
                            // is 0.
                            videoProgress.lengthInSeconds?.let { length ->
                                videoProgress.secondsViewed?.let { viewSec ->
                                    viewSec * 100 / length
                                }
                            } ?: 0
                        }
                }
                totalPercentage += mediaModel.progress
                mediaModel.duration
            }

            // The averaged value is used only when the server gives no positive percentage. It is
            // divided by the video count, so two videos at 50 give 50.
            if (this.percentage <= 0F) {
                this.percentage = if (this.medias.isNotEmpty()) totalPercentage / this.medias.size else 0F
            }
        }
    }
}

fun PlaylistHomeDocument.toMediaCollectionModel(forceType: String? = null): MediaCollectionModel {
    val medias = realmListOf<MediaModel>().apply {
        // An entry with a nested video is mapped from that video, with progress looked up by the
        // nested video's id. Otherwise the entry itself is mapped, with progress looked up by the
        // entry's id.
        val list = data?.videos?.map { playlistHomeVideoDocument ->
            if (playlistHomeVideoDocument.video != null) {
                playlistHomeVideoDocument.video?.toVideoModel(
                    progress?.videosProgress?.let { map ->
                        map[playlistHomeVideoDocument.video?.id]
                    }
                )
            } else {
                playlistHomeVideoDocument.toVideoModel(
                    progress?.videosProgress?.let { map ->
                        map[playlistHomeVideoDocument.id]
                    }
                )
            }
        }?.filterNotNull()
        // Entries whose mapping returned null were dropped by filterNotNull.
        addAll(list ?: emptyList())
        forEach {
            it.duration
            // A non-empty forceType marks every media as a podcast episode, whatever its value.
            // Without it, every media is a video.
            it.type = if (forceType.isNullOrEmpty())
                ContentType.Video.type.first()
            else
                ContentType.PodcastEpisode.type.first()
        }
    }
    // With no forceType, the collection type depends on the audio label and the media count. An
    // audio-labelled playlist with 3 media is an AudioSeries, while one with 1 or 0 media is
    // Audio; the same split applies to VideoSeries and Video. A non-empty forceType is used as the
    // type unchanged.
    return MediaCollectionModel(
        id = id ?: "",
        uid = uid ?: "",
        title = data?.title ?: "",
        description = data?.description?.toText() ?: "",
        slug = slug ?: (slugs?.firstOrNull() ?: ""),
        image = data?.coverImage?.url ?: "",
        author = data?.author?.toAuthorModel(),
        subscriptionLevel = SubscriptionLevel.getSubscriptionLevelByItsTitle(
            data?.requiredSubscriptionPlan ?: "Free"
        ).id,
        isNew = data?.labelIsNew == "Yes",
        percentage = progress?.progress ?: 0F,
        isAudio = data?.labelIsAudio == "Yes",
        suggestedPlaylists = data?.suggestedPlaylists?.map {
            it.toMediaCollectionModel()
        } ?: realmListOf(),
        medias = medias,
        type = if (forceType.isNullOrEmpty())
            if (data?.labelIsAudio == "Yes")
                if ((medias.size > 1)) ContentType.AudioSeries.type.first() else ContentType.Audio.type.first()
            else
                if ((medias.size > 1)) ContentType.VideoSeries.type.first() else ContentType.Video.type.first()
        else forceType
    )
}

fun PlaylistHomeDocument.fromPodcastEpisodeToMediaCollectionModel(): MediaCollectionModel {
    // The episode document itself becomes one MediaModel, built only from id, uid, title,
    // description and cover image.
    val singleMedia = MediaModel(
        id = id ?: "",
        uid = uid ?: "",
        title = data?.title ?: "",
        description = data?.description?.toText() ?: "",
        coverImageUrl = data?.coverImage?.url ?: "",
    )
    return (
            data?.podcastPlaylist?.toMediaCollectionModel(ContentType.PodcastEpisode.type.first())?.apply {
                medias.add(singleMedia)
                lastMediaId = singleMedia.id
            } ?: throw IllegalArgumentException("Invalid media collection")
            )
}

fun PlaylistDocument.toMediaCollectionModel(): MediaCollectionModel {
    return MediaCollectionModel(
        id = id ?: "",
        uid = uid ?: "",
        title = data?.title ?: "",
        description = data?.description?.toText() ?: "",
        slug = slug ?: (slugs?.firstOrNull() ?: ""),
        image = data?.coverImage?.url ?: "",
        author = data?.author?.toAuthorModel(),
        subscriptionLevel = SubscriptionLevel.getSubscriptionLevelByItsTitle(
            data?.requiredSubscriptionPlan ?: "Free"
        ).id,
        isNew = data?.labelIsNew == "Yes",
        isAudio = data?.labelIsAudio == "Yes",
        percentage = progress?.progress ?: 0F,
        lastMediaId = progress?.lastVideoId ?: "",
        lastVideoPosition = progress?.lastVideoPosition ?: 0,
        medias = realmListOf<MediaModel>().apply {
            // Progress for each video is looked up by that video's id. Unlike the home mapper, no
            // content type is set here.
            val list = data?.videos?.map {
                it.toVideoModel(
                    progress?.videosProgress?.let { map ->
                        map[it.id]
                    }
                )
            }
            addAll(
                list?.onEach {
                    it.duration
                } ?: emptyList()
            )

        }
    )
}

fun PodcastDocument.toMediaCollectionModel(type: String = ContentType.Video.type.first()): MediaCollectionModel {

    // Seasons are reversed after mapping, so seasonsList holds them in the opposite order from the
    // document.
    val seasonsList = seasons.map {
        it.toSeasonModel()
    }.reversed().toRealmList()

    // Only the episodes of the season returned here become medias, and the list is empty when it
    // returns null. Every season still goes into seasons.
    val currentEpisode = findSeasonByEpisodeIdOrFirst(seasonsList, currentEpisodeId ?: "")
    return MediaCollectionModel(
        id = this.id,
        uid = this.uid,
        title = this.contentTitle,
        description = this.info ?: "",
        image = this.cover ?: "",
        medias = currentEpisode?.episodes ?: realmListOf(),
        lastMediaId = this.currentEpisodeId ?: "",
        authors = authors.map { it.toAuthorModel() }.toRealmList(),
        sponsoredBy = this.sponsoredBy,
        seasons = seasonsList,
        type = type
    )
}
