/*
 * Carries a Facebook access token, which Gson reads from the access_token JSON field.
 */
package org.quatetra.android.model

import com.google.gson.annotations.SerializedName

data class FacebookModel(

    @SerializedName("access_token")
    val accessToken: String

)
