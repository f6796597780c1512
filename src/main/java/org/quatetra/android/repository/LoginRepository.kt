/*
 * Wraps the auth service's sign-in calls as NetworkResult values for callers. On a successful
 * response the token sent beside the user is copied onto that user, saved under "token" in shared
 * preferences, and the user is returned as Success. A non-successful HTTP reply becomes a Failure
 * holding the parsed error message, or an empty one. Any thrown exception becomes a Failure
 * instead of propagating.
 */
package org.quatetra.android.repository

import java.net.UnknownHostException

import org.quatetra.android.extensions.errorMessage
import org.quatetra.android.model.FacebookModel
import org.quatetra.android.model.ForgotPasswordModel
import org.quatetra.android.model.LoginModel
import org.quatetra.android.model.MagicLinkModel
import org.quatetra.android.model.UserModel
import org.quatetra.android.network.AuthService
import org.quatetra.android.network.Failure
import org.quatetra.android.network.NetworkException
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.network.Success
import org.quatetra.android.util.SharedPreferencesHelper

class LoginRepository(
        val authService: AuthService,
        private val sharedPreferencesHelper: SharedPreferencesHelper
) {
    suspend fun login(email: String, password: String): NetworkResult<UserModel> {
        return try {
            authService.login(LoginModel(email, password)).run {
                if (this.isSuccessful) {
                    // Runs only after a successful reply. With a null body nothing is assigned, an
                    // empty token is still saved and the result is Success(null).
                    body()?.user?.token = body()?.token ?: ""
                    sharedPreferencesHelper.setString("token", body()?.user?.token ?: "")
                    Success(body()?.user)
                } else Failure(NetworkException(errorBody()?.errorMessage() ?: ""))
            }
        } catch (t: Throwable) {
            // Only unknown-host errors are turned into a readable connectivity message. Any other
            // throwable is returned as is.
            if (t is UnknownHostException)
                Failure(NetworkException("Turn on mobile data or use Wi-Fi to access data."))
            else Failure(t)
        }
    }

    suspend fun forgotPassword(email: String): NetworkResult<MagicLinkModel> {
        return try {
            authService.forgotPassword(ForgotPasswordModel(email)).run {
                // The body is passed through unchanged, nothing is stored, and host errors are not
                // translated here.
                if (this.isSuccessful) Success(body())
                else Failure(NetworkException(errorBody()?.errorMessage() ?: ""))
            }
        } catch (t: Throwable) {
            Failure(t)
        }
    }

    /**
     * Same token handling as login, but it sends the Facebook token.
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
