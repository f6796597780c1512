/*
 * Converts section books to and from Realm, sending each parsha through its own converters.
 */
package org.quatetra.android.realmmodel

import io.realm.kotlin.ext.realmListOf
import org.quatetra.android.model.SectionBook

fun RMSectionBook.toContent() = SectionBook(
    title,
    hebrewTitle,
    slug,
    description,
    color,
    this.parshas.map { it.toContent() }.toMutableList()
)
fun SectionBook.toRealm(): RMSectionBook {
    // A fresh Realm list is filled with the converted parshas in order.
    val list = realmListOf<RMParshaModel>()
    this.parshas.map { it.toRealm() }.forEach { list.add(it) }
    return RMSectionBook(
        title,
        hebrewTitle,
        slug,
        description,
        color,
        list
    )
}
