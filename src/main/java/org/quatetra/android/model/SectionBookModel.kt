package org.quatetra.android.model

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

/**
 * A book (with its parshas) or a holiday (no parshas) of a ContentSectionBook.
 */
open class SectionBookModel(
    var title: String = "",
    var slug: String = "",
    var description: String = "",
    var background: String = "",
    var parshas: RealmList<ParshaModel> = realmListOf()
) : RealmObject {
    constructor() : this(title = "")
}
