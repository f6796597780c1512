/*
 * Wraps the timer endpoints of ApiService in suspend calls that return a NetworkResult instead of
 * throwing. Every method has the same shape: it calls one endpoint, puts a successful response
 * body in Success, and turns an error response into Failure holding a NetworkException with the
 * parsed error message. Any thrown Throwable also becomes Failure. No state is kept apart from the
 * injected ApiService, so the calls need no set order.
 */
package org.quatetra.android.repository

import java.util.HashMap

import org.quatetra.android.extensions.errorMessage
import org.quatetra.android.model.VideoTimerModel
import org.quatetra.android.model.WatchedTimer
import org.quatetra.android.network.ApiService
import org.quatetra.android.network.Failure
import org.quatetra.android.network.NetworkException
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.network.Success
import org.quatetra.android.networkmodel.MediaStartModel
import org.quatetra.android.util.ConfigTimerHelper

class TimerRepository(val apiService: ApiService) {

    suspend fun config(videoId: String): NetworkResult<ConfigTimerHelper> {
        return try {
            val response = apiService.configTimer(videoId)
            if (response.isSuccessful) {
                // The body is passed on unchecked, so Success can hold null data that callers must
                // handle.
                Success(response.body())
            } else {
                // If there is no error body or no parsable message, the exception gets an empty
                // message instead of null.
                Failure(NetworkException(response.errorBody()?.errorMessage() ?: ""))
            }
        } catch (e: Throwable) {
            // Network and parsing errors come back as Failure rather than reaching the caller as
            // exceptions.
            Failure(e)
        }
    }

    /**
     * Only the videoId, playlistId and playlistSlug keys are read, and a missing key is sent as an
     * empty string. For example, a map holding only videoId starts a timer with empty playlist
     * fields.
     */
    suspend fun start(data: HashMap<String, String>): NetworkResult<VideoTimerModel> {
        return try {
            val response = apiService.startTimer(
                MediaStartModel(
                    videoId = data["videoId"] ?: "",
                    playlistId = data["playlistId"] ?: "",
                    playlistSlug = data["playlistSlug"] ?: ""
                )
            )
            if (response.isSuccessful) {
                Success(response.body())
            } else {
                Failure(NetworkException(response.errorBody()?.errorMessage() ?: ""))
            }
        } catch (e: Throwable) {
            Failure(e)
        }
    }


    suspend fun videoProgress(data: HashMap<String, Any>): NetworkResult<VideoTimerModel> {
        return try {
            // The map goes to the API unchanged, so its keys and values must match what
            // progressVideoTimer sends.
            val response = apiService.progressVideoTimer(data)
            if (response.isSuccessful) {
                Success(response.body())
            } else {
                Failure(NetworkException(response.errorBody()?.errorMessage() ?: ""))
            }
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    /**
     * The result type is Any, so the response body is not given a typed shape.
     */
    suspend fun podcastProgress(data: HashMap<String, Any>): NetworkResult<Any> {
        return try {
            val response = apiService.progressPodcastTimer(data)
            if (response.isSuccessful) {
                Success(response.body())
            } else {
                Failure(NetworkException(response.errorBody()?.errorMessage() ?: ""))
            }
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    suspend fun watched(data: HashMap<String, Any>): NetworkResult<WatchedTimer> {
        return try {
            val response = apiService.watched(data)
            if (response.isSuccessful) {
                Success(response.body())
            } else {
                Failure(NetworkException(response.errorBody()?.errorMessage() ?: ""))
            }
        } catch (e: Throwable) {
            Failure(e)
        }
    }
}
