/*
 * Converts four network playlist shapes into Realm-backed PlaylistModel objects. Missing strings
 * become empty text, a missing plan title becomes "Free" before it is mapped to a subscription
 * level id, and "Yes" labels become booleans. The response and full-document mappers merge
 * per-video progress and pick a current video, and the three document mappers add up video lengths
 * into a total duration. Suggested playlists are turned into models by calling toPlaylistModel on
 * each element.
 */
package org.quatetra.android.model

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import org.quatetra.android.extensions.toText
import org.quatetra.android.networkmodel.PlaylistDocument
import org.quatetra.android.networkmodel.PlaylistHomeDocument
import org.quatetra.android.networkmodel.PlaylistResponse
import org.quatetra.android.networkmodel.SuggestedPlaylistDocument

/**
 * Fills a fresh PlaylistModel field by field, then applies playlistProgress only when it is
 * present. Without it, videos keep whatever watched and progress state toOldVideoModel gave them.
 */
fun PlaylistResponse.toPlaylistModel() : PlaylistModel {
    val playlistModel = PlaylistModel()
    val content = this.playlist
    playlistModel.id = content.id ?: ""
    playlistModel.uid = content.uid ?: ""
    playlistModel.title = content.data?.title ?: ""
    playlistModel.description = content.data?.description?.toText() ?: ""
    // Prefers the single slug, then the first entry of slugs, then an empty string.
    playlistModel.slug = content.slug ?: content.slugs?.firstOrNull() ?: ""
    playlistModel.image = content.data?.coverImage?.url ?: ""
    playlistModel.author = content.data?.author?.toAuthorModel()
    playlistModel.subscriptionLevel = SubscriptionLevel.getSubscriptionLevelByItsTitle(content.data?.requiredSubscriptionPlan ?: "Free").id
    playlistModel.isNew = content.data?.labelIsNew == "Yes"
    playlistModel.isAudio = content.data?.labelIsAudio == "Yes"
    
    playlistModel.videos = realmListOf<VideoModel>().apply {
        addAll(content.data?.videos?.map { it.toOldVideoModel() } ?: realmListOf())
    }
    
    playlistModel.suggestedPlaylists = content.data?.suggestedPlaylists?.map { it.toPlaylistModel() }?.toRealmList() ?: realmListOf<PlaylistModel>()

    // currentVideo is taken from the response's own currentVideo, not chosen by matching
    // lastVideoId as the document mappers do.
    playlistModel.currentVideo = currentVideo.toOldVideoModel()

    playlistProgress?.let {
        playlistModel.last_video_id = it.lastVideoId ?: ""
        playlistModel.last_video_position = it.lastVideoPosition ?: 0
        playlistModel.percentage = it.progress ?: 0f
        // The ids are spread into realmListOf, so a null id list gives an empty Realm list.
        playlistModel.watched_video_ids = realmListOf(*(it.watchedVideoIds?.toTypedArray() ?: emptyArray<String>()))

        var percentage = 0f
        // Adds each video's progress, on a 0 to 100 scale, into a running total. Videos with no
        // entry in videosProgress still add the progress they already carried.
        playlistModel.videos.forEach { videoModel ->
            val videoProgress = it.videosProgress?.get(videoModel.id)
            if (videoProgress != null) {
                videoModel.watched = videoProgress.isWatched ?: false

                val length = videoProgress.lengthInSeconds
                if (videoProgress.isWatched == true) {
                    videoModel.progress = 100
                } else if (length != null && length != 0) {
                    // Integer division truncates: 45 seconds viewed of a 120-second video gives
                    // 4500 / 120 = 37.
                    val videoPercentage = (videoProgress.secondsViewed ?: 0) * 100 / length
                    videoModel.progress = videoPercentage
                } else {
                    videoModel.progress = 0
                }
            }
            // The total is a plain sum, not an average: three videos at 100, 50 and 0 give 150.
            percentage += videoModel.progress
        }
        // The summed value replaces the server's progress only when that progress is zero or
        // negative.
        if (playlistModel.percentage <= 0) {
            playlistModel.percentage = percentage
        }
    }

    return playlistModel
}

/**
 * Builds the video list and, in the same pass, records the last-watched video and the summed
 * length. mapNotNull drops any entry whose conversion yields null.
 */
fun PlaylistHomeDocument.toPlaylistModel(): PlaylistModel {
    var lastWatchedVideo: VideoModel? = null

    var duration = 0

    val videos = realmListOf<VideoModel>()
    videos.addAll(this.data?.videos?.mapNotNull {
        val video = it.video
        // Entries either wrap a nested video or are the video themselves
        val videoModelContent = if (video != null) {
            val videoProgress = this.progress?.videosProgress?.get(video.id)
            video.toOldVideoModel(videoProgress)
        } else {
            val videoProgress = this.progress?.videosProgress?.get(it.id)
            it.toOldVideoModel(videoProgress)
        }
        // When several videos match lastVideoId, the last match wins.
        if (videoModelContent?.id == this.progress?.lastVideoId)
            lastWatchedVideo = videoModelContent
        duration += videoModelContent?.video_length_seconds ?: 0
        videoModelContent
    } ?: realmListOf())

    // Falls back to the first video, so currentVideo stays null only when the list is empty.
    if (lastWatchedVideo == null) {
        lastWatchedVideo = videos.firstOrNull()
    }

    return PlaylistModel(
        id = this.id ?: "",
        uid = this.uid ?: "",
        title = this.data?.title ?: "",
        description = this.data?.description?.toText() ?: "",
        slug = this.slug ?: this.slugs?.firstOrNull() ?: "",
        image = this.data?.coverImage?.url ?: "",
        videos = videos,
        author = this.data?.author?.toAuthorModel(),
        subscriptionLevel =
            SubscriptionLevel.getSubscriptionLevelByItsTitle(
                this.data?.requiredSubscriptionPlan ?: "Free"
            ).id,
        isNew =
            if (this.data?.labelIsNew == "Yes")
                true
            else
                false,
        isAudio =
            if (this.data?.labelIsAudio == "Yes")
                true
            else
                false,
        percentage = this.progress?.progress ?: 0f,
        currentVideo = lastWatchedVideo,
        suggestedPlaylists = this.data?.suggestedPlaylists?.map {
            it.toPlaylistModel()
        }?.toRealmList() ?: realmListOf(),
        video_duration = if (duration > 0) duration else null
    )
}

/**
 * Follows the same flow as the home mapper, but every entry is a video itself. It also stores
 * last_video_id and last_video_position, widened to Long, and passes no suggested playlists.
 */
fun PlaylistDocument.toPlaylistModel(): PlaylistModel {
    var lastWatchedVideo: VideoModel? = null

    var duration = 0

    val videos = realmListOf<VideoModel>()
    videos.addAll(this.data?.videos?.map {
        val videoProgress = this.progress?.videosProgress?.get(it.id)
        val videoModelContent = it.toOldVideoModel(videoProgress)
        if (videoModelContent.id == this.progress?.lastVideoId)
            lastWatchedVideo = videoModelContent

        // A video with unknown length adds 0. A total of 0 is stored as a null video_duration.
        duration += videoModelContent.video_length_seconds ?: 0

        videoModelContent
    } ?: realmListOf())

    if (lastWatchedVideo == null) {
        lastWatchedVideo = videos.firstOrNull()
    }

    return PlaylistModel(
        id = this.id ?: "",
        uid = this.uid ?: "",
        title = this.data?.title ?: "",
        description = this.data?.description?.toText() ?: "",
        slug = this.slug ?: this.slugs?.firstOrNull() ?: "",
        image = this.data?.coverImage?.url ?: "",
        videos = videos,
        author = this.data?.author?.toAuthorModel(),
        subscriptionLevel =
        SubscriptionLevel.getSubscriptionLevelByItsTitle(
            this.data?.requiredSubscriptionPlan ?: "Free"
        ).id,
        isNew =
        if (this.data?.labelIsNew == "Yes")
            true
        else
            false,
        isAudio =
        if (this.data?.labelIsAudio == "Yes")
            true
        else
            false,
        percentage = this.progress?.progress ?: 0f,
        last_video_id = this.progress?.lastVideoId ?: "",
        last_video_position = (this.progress?.lastVideoPosition?: 0).toLong(),
        currentVideo = lastWatchedVideo,
        video_duration = if (duration > 0) duration else null
    )
}

/**
 * Converts videos with toVideoModel and merges no per-video progress or current video. Only the
 * overall percentage comes from the document's progress.
 */
fun SuggestedPlaylistDocument.toPlaylistModel(): PlaylistModel {
    var duration = 0

    val videos = realmListOf<VideoModel>()
    videos.addAll(this.data?.videos?.map {
        val videoModelContent = it.toVideoModel()
        duration += videoModelContent.video_length_seconds ?: 0
        videoModelContent
    } ?: realmListOf())

    return PlaylistModel(
        id = this.id ?: "",
        uid = this.uid ?: "",
        title = this.data?.title ?: "",
        description = this.data?.description?.toText() ?: "",
        slug = this.slug ?: this.slugs?.firstOrNull() ?: "",
        image = this.data?.coverImage?.url ?: "",
        videos = videos,
        author = this.data?.author?.toAuthorModel(),
        subscriptionLevel =
        SubscriptionLevel.getSubscriptionLevelByItsTitle(
            this.data?.requiredSubscriptionPlan ?: "Free"
        ).id,
        isNew =
        if (this.data?.labelIsNew == "Yes")
            true
        else
            false,
        isAudio =
        if (this.data?.labelIsAudio == "Yes")
            true
        else
            false,
        percentage = this.progress?.progress ?: 0f,
        video_duration = if (duration > 0) duration else null
    )
}
