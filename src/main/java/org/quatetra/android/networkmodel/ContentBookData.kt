/*
 * Book content made of a title and slices; Gson fills slices from either the slices or the body
 * JSON key.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

class ContentBookData(
    val title: String,
    @SerializedName(value = "slices", alternate = ["body"])
    val slices: List<ContentBookSlice>
)
