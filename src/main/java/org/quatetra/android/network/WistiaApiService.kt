package org.quatetra.android.network

import org.quatetra.android.networkmodel.CaptionResponse
import org.quatetra.android.networkmodel.CustomizationResponse

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

// Definition of the Wistia API endpoints
// Defined as an interface / contract
interface WistiaApiService {

    /**
     * The leading slash makes this path replace any path in the Retrofit base URL. Only English
     * captions are requested. Errors come back in Response rather than as exceptions.
     */
    @GET("/v1/medias/{wistiaId}/captions/eng.json")
    suspend fun captions(
        // Path and query parameters to be passed in to the function
        @Path("wistiaId") wistiaId: String,
        @Query("access_token") token: String
    ): Response<CaptionResponse>

    /**
     * Fetches the same media's customizations.json. Check Response.isSuccessful before reading the
     * body.
     */
    @GET("/v1/medias/{wistiaId}/customizations.json")
    suspend fun midrollLinks(
        @Path("wistiaId") wistiaId: String,
        @Query("access_token") token: String
    ): Response<CustomizationResponse>
}
