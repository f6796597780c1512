/*
 * Converts content section books between the Realm form and the plain model, using each nested
 * book's own converter.
 */
package org.quatetra.android.realmmodel

import io.realm.kotlin.ext.realmListOf
import org.quatetra.android.model.ContentSectionBook

fun RMContentSectionBook.toContent() = ContentSectionBook(
    title,
    slug,
    order,
    this.books.map { it.toContent() }.toMutableList()
)
fun ContentSectionBook.toRealm(): RMContentSectionBook {
    // The new Realm list is filled with the converted books in their original order.
    val list = realmListOf<RMSectionBook>()
    this.books.map { it.toRealm() }.forEach { list.add(it) }
    return RMContentSectionBook(
        title,
        slug,
        order,
        list
    )
}
