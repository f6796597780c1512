/*
 * Retrofit call to the Google OAuth token endpoint; the relative path resolves under the base
 * URL's path.
 */
package org.quatetra.android.network

import org.quatetra.android.util.GoogleAccountsTokenHelper
import org.quatetra.android.util.GoogleTokenHelper

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface GoogleAccountsService {

    @POST("o/oauth2/token")
    suspend fun getToken(@Body credentials: GoogleAccountsTokenHelper): Response<GoogleTokenHelper>

}
