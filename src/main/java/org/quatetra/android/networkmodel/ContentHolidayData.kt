/*
 * Holiday content made of a title and slices read from the JSON body key.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

class ContentHolidayData(
    val title: String,
    @SerializedName("body")
    val slices: List<ContentHolidaySlice>
)
