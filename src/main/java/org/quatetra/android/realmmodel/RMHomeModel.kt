/*
 * Realm record for the home screen, keyed by id, holding an optional hero plus lists of sections
 * and book sections.
 */
package org.quatetra.android.realmmodel

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * The hero defaults to a fresh RMHeroModel, not null.
 */
class RMHomeModel(
    @PrimaryKey
    var id: String = "",
    var hero: RMHeroModel? = RMHeroModel(),
    var sections: RealmList<RMSectionModel> = realmListOf(),
    var books: RealmList<RMContentSectionBook> = realmListOf(),
) : RealmObject
