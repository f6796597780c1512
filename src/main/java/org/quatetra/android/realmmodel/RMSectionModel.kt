/*
 * Converts sections to and from Realm without converting the individual playlists.
 */
package org.quatetra.android.realmmodel

import io.realm.kotlin.ext.realmListOf
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.model.SectionModel

/**
 * This passes the Realm list itself rather than a copy.
 */
fun RMSectionModel.toContent() = SectionModel(
    title = title,
    slug = slug,
    order = order,
    playlists = this.playlists
)
fun SectionModel.toRealm(): RMSectionModel {
    val list = realmListOf<PlaylistModel>()
    // The items are added unchanged, so only the container becomes a Realm list.
    this.playlists.forEach { list.add(it) }
    return RMSectionModel(
        title = title,
        slug = slug,
        order = order,
        playlists = list
    )
}
