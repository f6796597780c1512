/*
 * Holds one search hit decoded by Gson, lets it travel between Android components as a Parcel, and
 * shows it in list UI through MediaUIInterface. The Parcel path is symmetric. writeToParcel writes
 * twenty fields in constructor order, and CREATOR.createFromParcel reads them back in that same
 * order. Adding, removing or reordering a field therefore means changing the writer, the reader
 * and the positional constructor call together.
 */
package org.quatetra.android.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.quatetra.android.ui.view.base.MediaUIInterface
import org.quatetra.android.util.ContentType

/**
 * The serialized names map snake_case JSON keys, and imageUrl accepts any of three key spellings.
 * Only imageUrl and playlistRequiredSubscriptionPlan are nullable types.
 */
class SearchContent(
    val type: String,
    val id: String,
    val uid: String,
    val title: String,
    val playlistDescription: String,
    @SerializedName("playlist_id")
    val playlistId: String,
    @SerializedName("playlist_title")
    val playlistTitle: String,
    @SerializedName("playlist_uid")
    val playlistUid: String,
    val relevance: Float,
    @SerializedName("description")
    val description: String,
    @SerializedName(value = "image_url", alternate = ["cover_image_url", "playlist_cover_image_url"])
    val imageUrl: String?,
    val isNew: Boolean,
    val isAudio: Boolean,
    val subscriptionLevel: Int,
    val isPremium: Boolean,
    var percentage: Float = 0F,
    @SerializedName("last_video_id")
    var lastVideoId: String = "",
    @SerializedName("last_video_position")
    var lastVideoPosition: Long = 0,
    val isPodcast: Boolean = false,
    @SerializedName("playlist_required_subscription_plan")
    var playlistRequiredSubscriptionPlan: String? = ""
) : Serializable, Parcelable, MediaUIInterface {
    /**
     * Zero signals that the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Booleans are written as the ints 1 or 0 and read back as != 0. The reader asserts every
     * string except imageUrl and playlistRequiredSubscriptionPlan to be non-null with !!.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(type)
            writeString(id)
            writeString(uid)
            writeString(title)
            writeString(playlistDescription)
            writeString(playlistId)
            writeString(playlistTitle)
            writeString(playlistUid)
            writeFloat(relevance)
            writeString(description)
            writeString(imageUrl)
            writeInt(if (isNew) 1 else 0)
            writeInt(if (isAudio) 1 else 0)
            writeInt(subscriptionLevel)
            writeInt(if (isPremium) 1 else 0)
            writeFloat(percentage)
            writeString(lastVideoId)
            writeLong(lastVideoPosition)
            writeInt(if (isPodcast) 1 else 0)
            writeString(playlistRequiredSubscriptionPlan)
        }
    }

    override fun type() = type

    /**
     * A missing image becomes an empty string, so callers never receive null.
     */
    override fun coverUrl() = imageUrl ?: ""

    override fun title() = title

    /**
     * This and the overrides for length, currentChildId and totalChildren return the same
     * constants for every search item, whatever percentage or lastVideoPosition hold.
     */
    override fun progress(): Float {
        return 0F
    }

    override fun length() = 0

    override fun currentChildId(): String {
        return ""
    }

    override fun mediaId(): String = id

    /**
     * Compares type with the first value of each ContentType's type list. A podcast episode or a
     * video resolves to its playlistId, and a podcast is its own collection, so id is returned.
     * Any other type falls back to uid, including a type that matches only a non-first value.
     */
    override fun collectionId(): String =
        when (type) {
            ContentType.PodcastEpisode.type.first() -> playlistId
            ContentType.Podcast.type.first() -> id
            ContentType.Video.type.first() -> playlistId
            else -> uid
        }

    override fun subscriptionLevel() = subscriptionLevel

    /**
     * True when type appears anywhere in VideoSeries' value list, whereas collectionId matches
     * only first values.
     */
    override fun shouldUseUid() = ContentType.VideoSeries.type.contains(type)

    override fun totalChildren(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Parcelable
     * framework looks up. SearchResultModel also calls it directly.
     */
    companion object CREATOR : Parcelable.Creator<SearchContent> {
        override fun createFromParcel(parcel: Parcel): SearchContent {
            // Arguments are positional and must follow the write order. The two nullable strings
            // are read without !!, so a null value survives the round trip.
            return SearchContent(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SearchContent?> {
            return arrayOfNulls(size)
        }
    }
}
