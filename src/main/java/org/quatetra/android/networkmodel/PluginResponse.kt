/*
 * Maps the JSON key midrollLink-v1 to a valid Kotlin property name.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

data class PluginResponse(
    @SerializedName("midrollLink-v1")
    val midrollLinkv1: MidrollLinkResponse
)
