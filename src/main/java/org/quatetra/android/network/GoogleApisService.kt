/*
 * Retrofit calls to the Google Play Developer API for one subscription purchase: cancelling it or
 * reading its expiry data.
 */
package org.quatetra.android.network

import org.quatetra.android.util.ExpirationHelper

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface GoogleApisService {

    /**
     * The package name is fixed in the path, and the OAuth access token goes in the query string
     * instead of a header.
     */
    @POST("/androidpublisher/v3/applications/org.quatetra.android/purchases/subscriptions/{subscriptionId}/tokens/{token}:cancel")
    suspend fun cancel(
        @Path("subscriptionId") subscriptionId: String,
        @Path("token") token: String,
        @Query("access_token") accessToken: String
    ): Response<Any>

    @GET("/androidpublisher/v3/applications/org.quatetra.android/purchases/subscriptions/{productId}/tokens/{purchaseToken}")
    suspend fun getExpiration(
        @Path("productId") productId: String,
        @Path("purchaseToken") purchaseToken: String,
        @Query("access_token") accessToken: String
    ): Response<ExpirationHelper>
}
