/*
 * Groups search hits into videos, playlists and podcasts, plus plain message strings, and parcels
 * them by handing each hit to SearchContent. Each list is written as a count followed by that many
 * entries. The reader rebuilds lists of exactly those lengths, in the same order.
 */
package org.quatetra.android.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

open class SearchResultModel(
    val videos: List<SearchContent> = emptyList(),
    val playlists: List<SearchContent> = emptyList(),
    val podcasts: List<SearchContent> = emptyList(),
    val messages: List<String> = emptyList()
) : Serializable, Parcelable {
    override fun describeContents() = 0

    /**
     * Hits are written inline with SearchContent.writeToParcel rather than writeParcelable, so no
     * class name is stored and the reader must already know the type. An empty list writes just 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(videos.size)
            videos.forEach { s ->
                s.writeToParcel(out, flags)
            }
            writeInt(playlists.size)
            playlists.forEach { s ->
                s.writeToParcel(out, flags)
            }
            writeInt(podcasts.size)
            podcasts.forEach { s ->
                s.writeToParcel(out, flags)
            }
            writeStringList(messages)
        }
    }

    companion object CREATOR : Parcelable.Creator<SearchResultModel> {
        /**
         * Always builds the base class, so a subclass instance comes back as a plain
         * SearchResultModel.
         */
        override fun createFromParcel(parcel: Parcel): SearchResultModel {
            return SearchResultModel(
                List(parcel.readInt()) {
                    SearchContent.createFromParcel(parcel)
                },
                List(parcel.readInt()) {
                    SearchContent.createFromParcel(parcel)
                },
                List(parcel.readInt()) {
                    SearchContent.createFromParcel(parcel)
                },
                parcel.createStringArrayList()!!,
            )
        }

        override fun newArray(size: Int): Array<SearchResultModel?> {
            return arrayOfNulls(size)
        }
    }
}
