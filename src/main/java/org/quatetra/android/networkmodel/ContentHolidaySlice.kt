/*
 * Holiday slice with the same fields and item types as ContentBookSlice.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

class ContentHolidaySlice(
    @SerializedName(value = "slice_type")
    val sliceType: String,
    val items: List<ContentBookItem>,
    val primary: ContentBookPrimary?
)
