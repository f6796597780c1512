/*
 * Realm record for a parsha page, keyed by slug, that is also Parcelable so it can be passed
 * between Android components. Its playlists list stores PlaylistModel objects directly. Unlike the
 * other string fields, hero_background_color starts with a non-empty default color.
 */
package org.quatetra.android.realmmodel

import android.os.Parcelable
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.parcelize.Parcelize
import org.quatetra.android.model.PlaylistModel

@Parcelize
open class RMParshaModel(var date: String = "",
                         var title: String = "",
                         @PrimaryKey var slug: String = "",
                         var subtitle: String = "",
                         var description: String = "",
                         var hero_background_image: String = "",
                         var hero_background_color: String = "#1279FF",
                         var hero_text_color: String = "",
                         var playlists: RealmList<PlaylistModel> = realmListOf()) : RealmObject, Parcelable
