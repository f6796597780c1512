/*
 * Opens Realm instances from one configuration: file quatetra.db at schema version 8, with
 * AlephMigration applied to older files.
 */
package org.quatetra.android.network

import io.realm.Realm
import io.realm.RealmConfiguration

import org.quatetra.android.model.AlephMigration

fun createDbClient(): Realm {
    return realmInstance()
}

fun realmConfiguration(): RealmConfiguration {
    return RealmConfiguration
        .Builder()
        .name("quatetra.db")
        .schemaVersion(8L)
        .migration(AlephMigration())
        .build()
}

private fun realmInstance(): Realm {
    return Realm.getInstance(realmConfiguration())
}
