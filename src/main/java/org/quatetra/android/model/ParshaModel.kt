package org.quatetra.android.model

import android.os.Parcelable
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * A parsha or holiday page: its media collections, and the slug it was loaded by (entryId).
 */
@Parcelize
open class ParshaModel(
    var title: String = "",
    var slug: String = "",
    var medias: @RawValue RealmList<MediaCollectionModel> = realmListOf(),
    var entryId: String = ""
) : RealmObject, Parcelable {
    constructor() : this(title = "")
}
