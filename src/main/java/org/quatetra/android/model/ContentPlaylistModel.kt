/*
 * Holds a playlist's display data and viewing progress, and moves it across Android Parcels and to
 * and from PlaylistModel. writeToParcel and the Parcel constructor must handle fields in exactly
 * the same order, because a Parcel stores no field names. CREATOR is what the platform calls to
 * rebuild an instance, and the two extension functions at the end convert between this class and
 * PlaylistModel.
 */
package org.quatetra.android.model

import android.os.Parcel
import android.os.Parcelable
import io.realm.kotlin.ext.realmListOf
import java.io.Serializable

class ContentPlaylistModel (
    var id: String = "",
    var title: String = "",
    var description: String = "",
    var slug: String = "",
    var image: String = "",
    var videos: List<VideoModel> = emptyList<VideoModel>(),
    var author: AuthorModel? = null,
    var subscriptionLevel: Int = 0,
    var isNew : Boolean = false,
    var percentage: Float = 0f,
    var last_video_id: String = "",
    var last_video_position: Long = 0L,
    var watched_video_ids: MutableList<String> = ArrayList(),
    var uid: String = "",
    var isAudio : Boolean = false
): Serializable, Parcelable {

    /**
     * Reads fields back in the order writeToParcel wrote them; each !! throws if a string or list
     * comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<VideoModel>().apply {
            // The video count comes first so the loop knows how many parcelables follow; a count
            // of 0 gives an empty list.
            val size = parcel.readInt()
            repeat(size) {
                add(parcel.readParcelable(ContentPlaylistModel::class.java.classLoader)!!)
            }
        },
        parcel.readParcelable(ContentPlaylistModel::class.java.classLoader),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(title)
            writeString(description)
            writeString(slug)
            writeString(image)
            // Count before items, matching the size read in the Parcel constructor.
            writeInt(videos.size)
            videos.forEach { writeParcelable(it, flags) }
            // author may be null; writeParcelable records that, and the constructor reads it back
            // as null.
            writeParcelable(author, flags)
            writeInt(subscriptionLevel)
            // Booleans travel as ints, 1 for true and 0 for false, and are read back with != 0.
            writeInt(if (isNew) 1 else 0)
            writeFloat(percentage)
            writeString(last_video_id)
            writeLong(last_video_position)
            writeStringList(watched_video_ids)
            writeString(uid)
            writeInt(if (isAudio) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentPlaylistModel> {
        override fun createFromParcel(parcel: Parcel): ContentPlaylistModel {
            return ContentPlaylistModel(parcel)
        }

        override fun newArray(size: Int): Array<ContentPlaylistModel?> {
            return arrayOfNulls(size)
        }
    }
}

fun ContentPlaylistModel.toRealm(): PlaylistModel
{
    // Watched ids are copied one by one into a RealmList, so PlaylistModel receives that type
    // rather than the MutableList.
    val w = realmListOf<String>()
    watched_video_ids.forEach { s -> w.add(s) }
    return PlaylistModel(id, title, description, slug, image, realmListOf(), author, false, subscriptionLevel, isNew, percentage, last_video_id, last_video_position, w, isAudio, uid = uid)
}

/**
 * orEmpty turns any null strings from PlaylistModel into "", matching the non-null fields here.
 */
fun PlaylistModel.toContent() = ContentPlaylistModel(id.orEmpty(), title.orEmpty(), description.orEmpty(), slug.orEmpty(), image.orEmpty(), videos = videos, author = author, subscriptionLevel = subscriptionLevel, isNew = isNew, percentage = percentage, last_video_id = last_video_id.orEmpty(), last_video_position = last_video_position, watched_video_ids = watched_video_ids, uid = uid, isAudio = isAudio)
