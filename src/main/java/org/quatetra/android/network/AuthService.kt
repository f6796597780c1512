/*
 * Declares the Retrofit auth endpoints: requesting and verifying a magic link, email login,
 * Facebook login, registration and password change.
 */
package org.quatetra.android.network

import java.util.HashMap

import org.quatetra.android.model.FacebookModel
import org.quatetra.android.model.ForgotPasswordModel
import org.quatetra.android.model.LoginModel
import org.quatetra.android.model.MagicLinkModel
import org.quatetra.android.model.UserModel
import org.quatetra.android.networkmodel.ContentUser

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface AuthService {
    @POST("/api-v3/auth/magic-link")
    suspend fun forgotPassword(@Body credentials: ForgotPasswordModel): Response<MagicLinkModel>

    /**
     * Email and token fill path segments and are URL-encoded; the reply is parsed as ContentUser,
     * the same type login returns.
     */
    @GET("/api-v3/auth/magic-link/{email}/{token}")
    suspend fun verifyUser(@Path("email") email: String, @Path("token") token: String): Response<ContentUser>

    @POST("/api-v3/auth/login/local")
    suspend fun login(@Body credentials: LoginModel): Response<ContentUser>

    /**
     * Called by the older Login/RegisterRepository only. The tree names no path for it; this one
     * follows login/local.
     */
    @POST("/api-v3/auth/login/facebook")
    suspend fun facebookLogin(@Body credentials: FacebookModel): Response<ContentUser>

    /**
     * Registration reuses LoginModel as its body but replies with UserModel rather than
     * ContentUser.
     */
    @POST("/api-v3/users/register/local")
    suspend fun register(@Body credentials: LoginModel): Response<UserModel>

    /**
     * The map's keys become the JSON field names sent.
     */
    @POST("/api-v3/users/update/password")
    suspend fun updatePassword(@Body body: HashMap<String, String>): Response<UserModel>
}
