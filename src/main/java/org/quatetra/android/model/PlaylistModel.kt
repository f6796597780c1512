/*
 * Realm-stored playlist record with its metadata, videos, author, playback progress and suggested
 * playlists. overwriteWith merges a second copy into this instance in place and returns it;
 * videos, author, watched_video_ids, currentVideo, suggestedPlaylists and video_duration are not
 * merged, so they keep their stored values.
 */
package org.quatetra.android.model

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class PlaylistModel(
    @PrimaryKey
    var id: String? = null,
    var title: String? = null,
    var description: String? = null,
    var slug: String? = null,
     var image: String? = null,
     var videos: RealmList<VideoModel> = realmListOf(),
    var author: AuthorModel? = null,

    var is_downloaded:Boolean = false,

    var subscriptionLevel: Int  =  0,
    var isNew: Boolean = false,
    var percentage: Float  =  0.0f,

    var last_video_id: String? = null,
    var last_video_position: Long = 0L,
    var watched_video_ids: RealmList<String> = realmListOf(),

    var isAudio:Boolean = false,

    var uid:String = "",

    var currentVideo: VideoModel? = null,
    var suggestedPlaylists: RealmList<PlaylistModel> = realmListOf(),
    var video_duration: Int? = null
): RealmObject {
    /**
     * Builds an instance with every field at its default.
     */
    constructor() : this(id = null)

    /**
     * Values from other win as in MediaCollectionModel.overwriteWith: non-empty strings replace
     * ours, flags, level and position are copied, and percentage only grows.
     */
    fun overwriteWith(other: PlaylistModel): PlaylistModel {
        // A null or "" title from other keeps ours, so an incoming title "" leaves "Intro"
        // unchanged.
        title = if (other.title.isNullOrEmpty()) title else other.title
        description = if (other.description.isNullOrEmpty()) description else other.description
        slug = if (other.slug.isNullOrEmpty()) slug else other.slug
        image = if (other.image.isNullOrEmpty()) image else other.image

        subscriptionLevel = other.subscriptionLevel
        isNew = other.isNew
        isAudio = other.isAudio

        // Ours 0.6 against other 0.4 keeps 0.6; ours 0.4 against 0.6 takes 0.6.
        percentage = if (percentage < other.percentage) other.percentage else percentage
        last_video_id = if (other.last_video_id.isNullOrEmpty()) last_video_id else other.last_video_id
        // Copied even when the id above was kept, so an empty other.last_video_id with position 0
        // keeps our id but resets its position to 0.
        last_video_position = other.last_video_position

        // uid is non-null, so only an empty string keeps ours.
        uid = if (other.uid.isEmpty()) uid else other.uid
        is_downloaded = other.is_downloaded

        return this
    }
}
