/*
 * Holds the four OAuth refresh-token request fields, which Gson writes under the snake_case names
 * given in the annotations.
 */
package org.quatetra.android.util

import com.google.gson.annotations.SerializedName

data class GoogleAccountsTokenHelper(
    @SerializedName("grant_type")
    val grantType: String = "",
    @SerializedName("client_id")
    val clientId: String = "",
    @SerializedName("client_secret")
    val clientSecret: String = "",
    @SerializedName("refresh_token")
    val refreshToken: String = ""
)
