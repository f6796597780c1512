package org.quatetra.android.model

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Every property has a default because Realm creates instances through the no-argument
 * constructor.
 */
class PlaylistModel(
    /**
     * Realm stores at most one playlist per id, and a null id counts as one such key.
     */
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

    var uid:String = ""
): RealmObject {
    constructor() : this(id = null)
}
