/*
 * Wraps the auth service's sign-in, sign-up and password-reset calls so that each returns a
 * NetworkResult, turning both error responses and thrown exceptions into Failure values. After a
 * successful sign-in or sign-up, the x-next-questionnaire-name response header goes to the App
 * instance, the token is set on the returned user and saved in shared preferences under "token".
 * Error responses become a NetworkException carrying the server's error message, or an empty
 * message if none can be read.
 */
package org.quatetra.android.repository

import java.net.UnknownHostException

import org.quatetra.android.app.App
import org.quatetra.android.extensions.errorMessage
import org.quatetra.android.model.ForgotPasswordModel
import org.quatetra.android.model.LoginModel
import org.quatetra.android.model.MagicLinkModel
import org.quatetra.android.model.UserModel
import org.quatetra.android.network.AuthService
import org.quatetra.android.network.Failure
import org.quatetra.android.network.NetworkException
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.network.Success
import org.quatetra.android.networkmodel.ContentUser
import org.quatetra.android.util.SharedPreferencesHelper

import retrofit2.Response

/**
 * Holds no state besides its two collaborators, so one instance can serve repeated calls.
 */
class SignInUpRepository(
    val authService: AuthService,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) {

    suspend fun signIn(
        email: String?,
        password: String?
    ): NetworkResult<UserModel> {

        return try {

            val response: Response<ContentUser> =
                authService.login(LoginModel(email.orEmpty(), password))

            // isSuccessful is true only for HTTP 2xx codes; any other code takes the else branch.
            if (response.isSuccessful) {

                // The header may be absent, in which case null is passed on.
                App.instance
                    .updateAvailableQuestionnaireAndNotify(
                        response.headers()["x-next-questionnaire-name"]
                    )


                val user = response.body()?.user

                // The token is delivered next to the user, not inside it
                user?.token = response.body()?.token ?: ""
                // Saved even when the body or user is missing; the stored value is then an empty
                // string.
                sharedPreferencesHelper.setString(
                    "token",
                    user?.token ?: ""
                )

                Success (data = user)


            } else {

                // Falls back to an empty message when there is no error body or no message can be
                // read from it.
                val message = response.errorBody()?.errorMessage() ?: ""

                Failure(NetworkException(message))

            }

        } catch (e: Throwable) {

            // A host that cannot be resolved, typical with no connection, gets a readable hint
            // instead of the raw exception.
            if (e is UnknownHostException) {

                Failure(NetworkException("Turn on mobile data or use Wi-Fi to access data."))

            } else {

                Failure(e)

            }

        }

    }


    suspend fun signUp(
        email: String?,
        password: String?
    ): NetworkResult<UserModel> {

        return try {

            // Unlike signIn, the register endpoint returns the user itself, so the token is read
            // from the same object.
            val response: Response<UserModel> =
                authService.register(LoginModel(email.orEmpty(), password))

            if (response.isSuccessful) {



                App.instance
                    .updateAvailableQuestionnaireAndNotify(
                        response.headers()["x-next-questionnaire-name"]
                    )


                val user = response.body()

                // Replaces a null token on the body with an empty string.
                user?.token = response.body()?.token ?: ""
                sharedPreferencesHelper.setString(
                    "token",
                    response.body()?.token ?: ""
                )

                Success (data = user)


            } else {

                val message = response.errorBody()?.errorMessage() ?: ""

                Failure(NetworkException(message))

            }

        } catch (e: Throwable) {

            // No UnknownHostException mapping here, so offline errors reach the caller as the raw
            // exception.
            Failure(e)

        }

    }


    suspend fun forgotPassword(
        email: String?
    ): NetworkResult<MagicLinkModel> {

        return try {

            val response = authService.forgotPassword(
                ForgotPasswordModel(email)
            )

            if (response.isSuccessful) {

                // The body is passed through as is and may be null.
                Success(response.body())

            } else {

                val message = response.errorBody()?.errorMessage() ?: ""
                Failure(NetworkException(message))

            }

        } catch (e: Throwable) {

            Failure(e)

        }

    }

}
