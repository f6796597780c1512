/*
 * One chapter with its ids, slug and a ContentChapterData payload.
 */
package org.quatetra.android.networkmodel

class ContentParchaChapter(
    val id: String,
    val uid: String,
    val slug: String,
    val data: ContentChapterData
)
