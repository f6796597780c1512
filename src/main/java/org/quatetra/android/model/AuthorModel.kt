package org.quatetra.android.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Every parameter has a default, so a no-argument constructor also exists.
 */
open class AuthorModel(
        @PrimaryKey var id: String? = "",
        var name: String? = "",
        var position: String? = "",
        @SerializedName("image_url") var imageUrl: String? = ""
)
    : RealmObject, Parcelable {
    constructor() : this(id = "")


    /**
     * A null field prints as "null", so name "A" with a null position gives "A | null".
     */
    fun toPodcastName(): String {
        return "$name | $position"
    }

    override fun toString(): String {
        return "AuthorModel(id[$id], name[$name])"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthorModel> {
            // this is used to regenerate your object. All Parcelables must have a CREATOR that implements these two methods
            override fun createFromParcel(parcel: Parcel): AuthorModel {
                // Reads in the same order writeToParcel writes (id, name, position, imageUrl); the
                // order must change in both places together.
                return AuthorModel(parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<AuthorModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    // This is used to write your object's data to be reconstructed
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The field order here must match the order createFromParcel reads.
        out.writeString(id)
        out.writeString(name)
        out.writeString(position)
        out.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        // this is used for any special object types within your Parcelable (such as arrays). Otherwise always return 0
        return 0
    }
}
