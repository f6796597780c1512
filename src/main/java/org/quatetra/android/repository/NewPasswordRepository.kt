/*
 * Wraps the two AuthService calls of the password-reset flow in NetworkResult values. verify
 * checks an email and token with the server and, on success, saves the returned token through
 * SharedPreferencesHelper under the key "token"; updatePassword then sends the new password. Both
 * turn a non-2xx reply into a Failure carrying the error body's message, or an empty string when
 * there is none, and catch every Throwable, so neither method throws to its caller.
 */
package org.quatetra.android.repository

import java.net.UnknownHostException

import org.quatetra.android.extensions.errorMessage
import org.quatetra.android.model.UserModel
import org.quatetra.android.network.AuthService
import org.quatetra.android.network.Failure
import org.quatetra.android.network.NetworkException
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.network.Success
import org.quatetra.android.util.SharedPreferencesHelper

/**
 * The common repository class for user operations
 *
 */
class NewPasswordRepository(
    val authService: AuthService,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) {

    /**
     * The server token is copied onto the user before saving, so the returned model and the stored
     * preference hold the same value. If the body is missing, user is null, an empty string is
     * stored and Success wraps null.
     */
    suspend fun verify(email: String, token: String): NetworkResult<UserModel> {
        return try {
            val response = authService.verifyUser(email, token)
            if (response.isSuccessful) {
                val user = response.body()?.user
                user?.token = response.body()?.token ?: ""
                sharedPreferencesHelper.setString("token", user?.token ?: "")
                Success(user)
            } else {
                val error = response.errorBody()?.errorMessage() ?: ""
                Failure(NetworkException(error))
            }
        } catch (e: Throwable) {
            // An UnknownHostException is replaced by a message asking the user to connect; any
            // other throwable is wrapped as it is.
            when (e) {
                is UnknownHostException -> {
                    Failure(NetworkException("Turn on mobile data or use Wi-Fi to access data."))
                }
                else -> {
                    Failure(e)
                }
            }
        }
    }

    suspend fun updatePassword(email: String, password: String): NetworkResult<UserModel> {
        return try {
            // The request body holds only the key new_password.
            val body = HashMap<String, String>()
            body["new_password"] = password

            val response = authService.updatePassword(body)

            if (response.isSuccessful) {
                Success(response.body())
            } else {
                val error = response.errorBody()?.errorMessage() ?: ""
                Failure(NetworkException(error))
            }
        } catch (e: Throwable) {
            when (e) {
                is UnknownHostException -> {
                    Failure(NetworkException("Turn on mobile data or use Wi-Fi to access data."))
                }
                else -> {
                    Failure(e)
                }
            }
        }
    }
}
