/*
 * Login credentials for Gson, where email is serialized under the "username" key.
 */
package org.quatetra.android.model

import com.google.gson.annotations.SerializedName

data class LoginModel(
    @SerializedName("username")
    val email: String,
    val password: String?
)
