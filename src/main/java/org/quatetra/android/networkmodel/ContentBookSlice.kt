/*
 * One slice of a book: its slice_type name, its items and an optional primary section.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

class ContentBookSlice(
    @SerializedName(value = "slice_type")
    val sliceType: String,
    val items: List<ContentBookItem>,
    val primary: ContentBookPrimary?
)
