/*
 * Holds a book section's titles, slug, description, colour and ParshaModel list, and turns it into
 * an Android Parcel and back. writeToParcel writes the five strings, then the list size, then each
 * entry. Creator.createFromParcel reads them in that same order, so any new field needs matching
 * changes in both.
 */
package org.quatetra.android.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

open class SectionBook(
    var title: String = "",
    var hebrewTitle: String = "",
    var slug: String = "",
    var description: String = "",
    var color: String = "0xFFFFFF",
    var parshas: List<ParshaModel> = ArrayList()
) : Serializable, Parcelable {

    fun fullTitle(): String {
        // If hebrewTitle is empty, "Genesis" stays "Genesis"; otherwise the Hebrew title is put on
        // a second line after a newline.
        return if (this.hebrewTitle.isEmpty()) this.title else this.title + "\n" + this.hebrewTitle
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.title)
        parcel.writeString(this.hebrewTitle)
        parcel.writeString(this.slug)
        parcel.writeString(this.description)
        parcel.writeString(this.color)
        // The count goes first so the reader knows how many entries to read back.
        parcel.writeInt(this.parshas.size)
        for (dest in this.parshas) {
            parcel.writeParcelable(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<SectionBook> {
        override fun createFromParcel(parcel: Parcel): SectionBook {
            val title = parcel.readString()!!
            val hebrewTitle = parcel.readString()!!
            val slug = parcel.readString()!!
            val description = parcel.readString()!!
            val color = parcel.readString()!!
            val size = parcel.readInt()
            val parshas = ArrayList<ParshaModel?>(size)
            for (i in 0 until size) {
                parshas.add((parcel.readParcelable(SectionBook::class.java.classLoader)))
            }
            // Elements are not null-checked when read back from the parcel.
            @Suppress("UNCHECKED_CAST")
            return SectionBook(title, hebrewTitle, slug, description, color, parshas as List<ParshaModel>)
        }

        override fun newArray(size: Int): Array<SectionBook?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SectionBook> = Creator()
    }
}
