/*
 * Wraps registration and Facebook sign-in as NetworkResult values, saving the session token under
 * "token" in shared preferences on success. Failed replies carry the parsed error message, and
 * thrown exceptions become Failure.
 */
package org.quatetra.android.repository

import org.quatetra.android.extensions.errorMessage
import org.quatetra.android.model.FacebookModel
import org.quatetra.android.model.LoginModel
import org.quatetra.android.model.UserModel
import org.quatetra.android.network.AuthService
import org.quatetra.android.network.Failure
import org.quatetra.android.network.NetworkException
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.network.Success
import org.quatetra.android.util.SharedPreferencesHelper

class RegisterRepository(
        val authService: AuthService,
        private val sharedPreferencesHelper: SharedPreferencesHelper
) {
    suspend fun register(email: String, password: String): NetworkResult<UserModel> {
        return try {
            authService.register(LoginModel(email, password)).run {
                if (this.isSuccessful) {
                    // Here the reply body is the UserModel itself, so its own token is set, with
                    // null turned into an empty string, then saved, and the whole body is
                    // returned.
                    body()?.token = body()?.token ?: ""
                    sharedPreferencesHelper.setString("token", body()?.token ?: "")
                    Success(body())
                } else Failure(NetworkException(errorBody()?.errorMessage() ?: ""))
            }

        } catch (t: Throwable) {
            Failure(t)
        }
    }

    /**
     * Same as the login repository's facebook: the token comes from the reply body and is copied
     * onto the nested user.
     */
    suspend fun facebook(token: String): NetworkResult<UserModel> {
        return try {
            authService.facebookLogin(FacebookModel(token)).run {
                if (this.isSuccessful) {
                    body()?.user?.token = body()?.token ?: ""
                    sharedPreferencesHelper.setString("token", body()?.user?.token ?: "")

                    Success(body()?.user)
                } else Failure(NetworkException(errorBody()?.errorMessage() ?: ""))
            }
        } catch (t: Throwable) {
            Failure(t)
        }
    }
}
