/*
 * Holds the access_token field that Gson reads from a token response.
 */
package org.quatetra.android.util

import com.google.gson.annotations.SerializedName

data class GoogleTokenHelper(
    @SerializedName("access_token")
    val accessToken: String = ""
)
