package org.quatetra.android.model

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Section class
 */
class SectionModel (
    @PrimaryKey var title: String = "",
    var slug: String = "",
    var order: Int = 0,
    var mediaList: RealmList<MediaCollectionModel> = realmListOf()
) : RealmObject {
    constructor() : this(title = "")
}
