/*
 * Parsha payload in which only the title is non-null; description, color and chapters may be null.
 */
package org.quatetra.android.networkmodel

class ContentParshaData(
    val title: String,
    val description: String?,
    val background_color: String?,
    val chapters: List<ContentParchaChapterResult>?
)
