/*
 * One parsha entry with its ids, its slugs and a ContentParshaData payload.
 */
package org.quatetra.android.networkmodel

class ContentParshaResult(
    val id: String,
    val uid: String,
    val slugs: List<String>,
    val data: ContentParshaData
)
