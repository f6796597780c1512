/*
 * Defines a Realm-persisted home screen record keyed by a string id, with a hero, sections, books
 * and an event state that is kept only in memory.
 */
package org.quatetra.android.model

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey

class HomeModel (
    @PrimaryKey
    var id: String = "",
    var hero: HeroModel? = HeroModel(),
    var sections: RealmList<SectionModel> = realmListOf(),
    var books: RealmList<ContentSectionBook> = realmListOf(),
    // Runtime-only state, not stored in the realm
    @Ignore
    var eventState: EventState = EventState.NotStarted
) : RealmObject {
    /**
     * Realm needs a no-argument constructor to create objects when it reads them, so this one
     * fills every field with the primary constructor's defaults.
     */
    constructor() : this(id = "")


}
