/*
 * Fetches the app configuration from ApiService. A successful response becomes Success, an error
 * response becomes Failure with the server's message, and any thrown exception becomes Failure.
 */
package org.quatetra.android.repository

import org.quatetra.android.extensions.errorMessage
import org.quatetra.android.model.ConfigModel
import org.quatetra.android.network.ApiService
import org.quatetra.android.network.Failure
import org.quatetra.android.network.NetworkException
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.network.Success

class ConfigRepository(val apiService: ApiService) {

    suspend fun fetch(): NetworkResult<ConfigModel?> {
        return try {
            val result = apiService.getConfig()
            // Success may wrap a null ConfigModel when a successful response has no body.
            if (result.isSuccessful) Success(result.body())
            else Failure(NetworkException(result.errorBody()?.errorMessage().orEmpty()))
        } catch (th: Throwable) {
            Failure(th)
        }
    }
}
