/*
 * Converts parsha models to and from Realm field by field, in constructor order, and passes each
 * playlist through the toContent and toRealm extensions from the model package.
 */
package org.quatetra.android.realmmodel

import io.realm.kotlin.ext.realmListOf
import org.quatetra.android.model.ParshaModel
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.model.toContent
import org.quatetra.android.model.toRealm

fun RMParshaModel.toContent() = ParshaModel(
    date,
    title,
    slug,
    subtitle,
    description,
    hero_background_image,
    hero_background_color,
    hero_text_color,
    this.playlists.map { it.toContent() }.toMutableList()
)

fun ParshaModel.toRealm(): RMParshaModel {
    val list = realmListOf<PlaylistModel>()
    // Playlists are added one at a time, so the new Realm list keeps their order.
    this.playlists.forEach { list.add(it.toRealm()) }
    return RMParshaModel(
        date,
        title,
        slug,
        subtitle,
        description,
        hero_background_image,
        hero_background_color,
        hero_text_color,
        list
    )
}
