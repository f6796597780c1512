/*
 * Converts the home model to and from Realm, passing the hero, sections and books to their own
 * converters.
 */
package org.quatetra.android.realmmodel

import io.realm.kotlin.ext.realmListOf
import org.quatetra.android.model.HomeModel

fun RMHomeModel.toContent() = HomeModel(
    this.hero?.toContent(),
    this.sections.map { it.toContent() }.toMutableList(),
    this.books.map { it.toContent() }.toMutableList()
)

fun HomeModel.toRealm(): RMHomeModel {
    val sectionList = realmListOf<RMSectionModel>()
    val bookList = realmListOf<RMContentSectionBook>()
    this.sections.map { it.toRealm() }.forEach { sectionList.add(it) }
    this.books.map { it.toRealm() }.forEach { bookList.add(it) }
    // The primary key comes from the hero's id, so a model with no hero gets an empty id, and
    // toContent drops the id again.
    return RMHomeModel(
        id = hero?.id ?: "",
        hero = hero?.toRealm(),
        sections = sectionList,
        books = bookList
    )
}
