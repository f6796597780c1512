/*
 * Stores a season as a Realm object with its episodes and lets Android pass it between components
 * as a Parcelable. writeToParcel and Creator.createFromParcel must handle id, name and episodes in
 * the same order.
 */
package org.quatetra.android.podcast.models

import android.os.Parcel
import android.os.Parcelable
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.quatetra.android.model.MediaModel

class SeasonModel(
	var id: String,
	@PrimaryKey
	var name: String = "",
    var episodes: RealmList<MediaModel> = realmListOf()
) : RealmObject, Parcelable {

	/**
	 * Realm needs a no-argument constructor; id and name start empty.
	 */
	constructor() : this("")

	override fun describeContents(): Int =  0

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(id)
		out.writeString(name)
		out.writeValue(episodes)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SeasonModel> = Creator()
	}

    class Creator : Parcelable.Creator<SeasonModel> {

        /**
         * Reads fields in write order; the episode list comes back as a plain List and is copied
         * into a RealmList.
         */
        override fun createFromParcel(parcel: Parcel): SeasonModel =  SeasonModel(
            parcel.readString()!!,
            parcel.readString()!!,
            (parcel.readValue(SeasonModel::class.java.classLoader) as List<MediaModel>).toRealmList()
        )

		override fun newArray(size: Int): Array<SeasonModel?> =  arrayOfNulls(size)
	}

}
