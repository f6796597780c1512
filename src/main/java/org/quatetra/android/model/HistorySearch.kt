/*
 * Realm-persisted search entry holding the search text and its creation instant.
 */
package org.quatetra.android.model

import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject

open class HistorySearch (
    var searchText: String = "",
    var date: RealmInstant = RealmInstant.now(),
     ): RealmObject {
    /**
     * No-argument constructor; the date defaults to the current instant.
     */
    constructor() : this(searchText = "")
}
