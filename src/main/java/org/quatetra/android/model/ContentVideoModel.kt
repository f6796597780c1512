/*
 * A video record read from JSON through Gson, using the serialized names on its fields, and passed
 * between Android components as a Parcelable. writeToParcel writes the fifteen constructor values
 * in a fixed order, and Creator reads them back in that same order into the constructor. The three
 * @Transient properties are never written, so an unparceled copy has them at their defaults.
 */
package org.quatetra.android.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ContentVideoModel(
    var id: String = "",
    var title: String = "",
    var description: String = "",
    var slug: String = "",
    @SerializedName("playlist_id")
    var playlistId: String = "",
    @SerializedName("order_in_playlist")
    var orderInPlaylist: Int = 0,
    @SerializedName("wistia_id")
    var wistiaId: String = "",
    @SerializedName("wistia_stream_url")
    var wistiaStreamUrl: String = "",
    @SerializedName("audio_url")
    var audioUrl: String = "",
    @SerializedName("cover_image_url")
    var coverImageUrl: String = "",
    @SerializedName("cover_image_backup")
    var coverImageBackup: String = "",
    @SerializedName("video_length_seconds")
    var videoLengthSeconds: Int = 0,
    @SerializedName("video_length_text")
    var videoLengthText: String = "",
    @SerializedName("transcript_full")
    var transcriptFull: String = "",
    @SerializedName("transcript_teaser")
    var transcriptTeaser: String = ""
) : Serializable, Parcelable {

    @Transient
    var captions: CaptionsModel? = null

    @Transient
    var isDownloaded : Boolean = false

    @Transient
    var progress : Int = 0

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel exactly, because adding or
     * moving a field on only one side shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(title)
        writeString(description)
        writeString(slug)
        writeString(playlistId)
        // The two Int values sit between the strings, so they must keep these exact positions.
        writeInt(orderInPlaylist)
        writeString(wistiaId)
        writeString(wistiaStreamUrl)
        writeString(audioUrl)
        writeString(coverImageUrl)
        writeString(coverImageBackup)
        writeInt(videoLengthSeconds)
        writeString(videoLengthText)
        writeString(transcriptFull)
        writeString(transcriptTeaser)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentVideoModel> = Creator()

    }

    class Creator : Parcelable.Creator<ContentVideoModel> {
        override fun createFromParcel(parcel: Parcel): ContentVideoModel {
            // Each readString()!! throws if that position holds a null string.
            return ContentVideoModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * An array of nulls is all that Parcelable.Creator needs here.
         */
        override fun newArray(size: Int): Array<ContentVideoModel?> {
            return arrayOfNulls(size)
        }

    }
}
