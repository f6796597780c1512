/*
 * Wraps four timer calls on ApiService (config, start, progress, watched) so each returns a
 * NetworkResult rather than throwing. Each method runs the same path: make the call, check
 * isSuccessful, then wrap the body in Success or put the error body's message into a
 * NetworkException inside Failure. Anything thrown inside the try block also becomes a Failure.
 * The methods share only apiService, and no call order is enforced here.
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

/**
 * Holds no state besides apiService, so calls do not depend on each other and can run in any
 * order.
 */
class VideoTimerRepository(
    val apiService: ApiService,
) {
    /**
     * Unlike the other methods, config takes the video id directly and does not build a request
     * from a map.
     */
    suspend fun config(videoId: String): NetworkResult<ConfigTimerHelper> {
        return try {
            val response = apiService.configTimer(videoId)
            if (response.isSuccessful) {
                Success<ConfigTimerHelper>(response.body())
            } else {
                // If there is no error body, or it yields no message, the message is an empty
                // string, so an HTTP error still produces a Failure.
                val message = response.errorBody()?.errorMessage() ?: ""
                Failure<ConfigTimerHelper>(NetworkException(message))
            }

        } catch (ex: Throwable) {
            // Network and parsing errors take this path, and the original exception is kept
            // instead of being wrapped.
            Failure<ConfigTimerHelper>(ex)
        }
    }

    suspend fun start(data: HashMap<String, String>): NetworkResult<VideoTimerModel> {
        return try {
            // Missing keys become empty strings instead of causing an error, so a map holding only
            // videoId still sends a request with an empty playlistId and playlistSlug.
            val videoId = data["videoId"] ?: ""
            val playlistId = data["playlistId"] ?: ""
            val playlistSlug = data["playlistSlug"] ?: ""
            val startModel = MediaStartModel(
                videoId = videoId,
                playlistId = playlistId,
                playlistSlug = playlistSlug
            )
            val response = apiService.startTimer(
                startModel
            )

            if (response.isSuccessful) {
                Success<VideoTimerModel>(response.body())
            } else {
                val message = response.errorBody()?.errorMessage() ?: ""
                Failure<VideoTimerModel>(NetworkException(message))
            }

        } catch (ex: Throwable) {
            Failure<VideoTimerModel>(ex)
        }
    }

    /**
     * The map is passed through unchanged, so the caller decides its keys and value types.
     */
    suspend fun progress(data: HashMap<String, Any>): NetworkResult<VideoTimerModel> {
        return try {
            val response = apiService.progressVideoTimer(data)
            if (response.isSuccessful) {
                Success<VideoTimerModel>(response.body())
            } else {
                val message = response.errorBody()?.errorMessage() ?: ""
                Failure<VideoTimerModel>(NetworkException(message))
            }
        } catch (ex: Throwable) {
            Failure<VideoTimerModel>(ex)
        }
    }

    suspend fun watched(data: HashMap<String, Any>): NetworkResult<WatchedTimer> {
        return try {
            val response = apiService.watched(data)
            if (response.isSuccessful) {
                Success<WatchedTimer>(response.body())
            } else {
                val message = response.errorBody()?.errorMessage() ?: ""
                Failure<WatchedTimer>(NetworkException(message))
            }

        } catch (ex: Throwable) {
            Failure<WatchedTimer>(ex)
        }
    }
}
