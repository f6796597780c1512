/*
 * Realm-stored, serializable content section holding a title, sort order and list of
 * SectionBookModel entries, keyed by its slug.
 */
package org.quatetra.android.model

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.io.Serializable

class ContentSectionBook(
    title: String = "",
    slug: String = "",
    order: Int = 0,
    books: RealmList<SectionBookModel> = realmListOf()
) : RealmObject, Serializable {
    /**
     * No-argument constructor that Realm uses to create instances; all fields take their defaults.
     */
    constructor() : this(title = "")

    /*
        Fields
  */

    var title: String = title
    @PrimaryKey
    var slug: String = slug

    var order: Int = order

    var books: RealmList<SectionBookModel> = books
}
