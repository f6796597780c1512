/*
 * Handles subscriptions in two ways: a purchase's details are sent to the app's backend for
 * validation, and a subscription is cancelled through Google's APIs. cancel must first fetch an
 * access token from the accounts service and pass it to the cancel call. Each method returns a
 * NetworkResult, and exceptions are caught and returned as Failure.
 */
package org.quatetra.android.repository

import org.quatetra.android.extensions.errorMessage
import org.quatetra.android.model.UserModel
import org.quatetra.android.network.ApiService
import org.quatetra.android.network.Failure
import org.quatetra.android.network.GoogleAccountsService
import org.quatetra.android.network.GoogleApisService
import org.quatetra.android.network.NetworkException
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.network.Success
import org.quatetra.android.util.GoogleAccountsTokenHelper
import org.quatetra.android.util.SubscriptionHelper

import retrofit2.Response

class SubscriptionRepository(
    val googleAccountsService: GoogleAccountsService,
    val googleApisService: GoogleApisService,
    val apiService: ApiService) {

    suspend fun validate(
        subscriptionType: Int,
        productId: String?,
        purchaseToken: String?,
        period: String?,
        orderId: String?
    ): NetworkResult<UserModel?> {

        return try {

            // Null arguments become empty strings here, so the backend always receives all four
            // text fields.
            val subscriptionHelper =
                SubscriptionHelper(
                    subscriptionType,
                    period.orEmpty(),
                    productId.orEmpty(),
                    purchaseToken.orEmpty(),
                    orderId.orEmpty()
                )

            val response: Response<UserModel> = apiService.validate(subscriptionHelper)

            if (response.isSuccessful) {

                Success(response.body())

            } else {

                // The server's error body is ignored; every non-2xx validation yields this same
                // message.
                Failure(NetworkException("Failed to subscribe"))

            }

        } catch (e: Throwable) {

            Failure(e)

        }

    }

    suspend fun cancel(
        productId: String?,
        purchaseToken: String?
    ): NetworkResult<Any?> {

        return try {

            val tokenResponse =
                googleAccountsService.getToken(GoogleAccountsTokenHelper())

            if (tokenResponse.isSuccessful) {

                // The !! operators throw NullPointerException if productId, purchaseToken or the
                // access token is null; the catch below turns that into a Failure.
                val cancelResponse =
                    googleApisService.cancel(
                        productId!!,
                        purchaseToken!!,
                        tokenResponse.body()?.accessToken!!
                    )

                Success(cancelResponse.body())

            } else {

                // Unlike the sign-in errors, an unreadable error body falls back to a fixed
                // "Failed to cancel" rather than an empty message.
                val errorMessage = tokenResponse.errorBody()?.errorMessage() ?: "Failed to cancel"

                Failure(NetworkException(errorMessage))

            }

        } catch (e: Throwable) {

            Failure(e)

        }

    }

}
