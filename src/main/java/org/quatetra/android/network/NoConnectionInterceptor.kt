/*
 * OkHttp interceptor that logs when the device has no usable network or when a probe to the site
 * fails, then always lets the request proceed. Some exceptions from the rest of the chain become
 * synthetic responses: a timeout gives 408, an unresolvable host 404 and a cancellation 204, so
 * callers see an HTTP status rather than an exception. Other I/O errors are rethrown.
 */
package org.quatetra.android.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import org.quatetra.android.util.Logger

@Singleton
class NoConnectionInterceptor @Inject constructor(private val context: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        // The probe runs only when a transport is present, and both checks only log; neither stops
        // the request.
        if (!isConnectionOn()) {
            Logger.log(NoConnectivityException().message)
        } else if (!isInternetAvailable()) {
            Logger.log(NoInternetException().message)
        }
        // SocketTimeoutException and UnknownHostException are IOException subclasses, so their
        // catches must stay ahead of the general IOException catch, or they would fall into it.
        return try {
            chain.proceed(chain.request())
        } catch (e: SocketTimeoutException) {
            // Handle timeout-error
            Response.Builder()
                .request(chain.request())
                .code(408)
                .protocol(Protocol.HTTP_2)
                .message("Request timeout")
                .body("This request received no response from the server".toResponseBody("text/plain".toMediaType()))
                .build()
        } catch (e: UnknownHostException) {
            // Handle no internet connection error
            Response.Builder()
                .request(chain.request())
                .code(404)
                .protocol(Protocol.HTTP_2)
                .message("Unknown host")
                .body("Unable to resolve name learning-site.example".toResponseBody("text/plain".toMediaType()))
                .build()
        } catch (e: IOException) {
            // Only an IOException whose message contains "Canceled" becomes a 204 after the call
            // is cancelled; anything else, including one with a null message, is rethrown.
            if (e.message?.contains("Canceled") == true) {
                chain.call().cancel()

                Response.Builder()
                    .request(chain.request())
                    .code(204)
                    .protocol(Protocol.HTTP_2)
                    .message("Request canceled by user")
                    .body("This request was canceled by the user".toResponseBody("text/plain".toMediaType()))
                    .build()
            } else {
                throw e
            }
        }
    }

    /**
     * True only when the active network reports a Wi-Fi, cellular or Ethernet transport; a missing
     * network or missing capabilities returns false.
     */
    private fun isConnectionOn(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.run {
            val network: Network = connectivityManager.activeNetwork ?: return false
            val activeNetwork: NetworkCapabilities = getNetworkCapabilities(network) ?: return false
            return when {
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        }
    }

    /**
     * Probes the site, or the backend named by the system property quatetra.backend.url when it
     * is set (so runs against a stand-in reach no outside host).
     */
    @Throws(IOException::class)
    private fun isInternetAvailable(): Boolean {
        val urlc =
            FirebasePerfUrlConnection.instrument(URL(System.getProperty("quatetra.backend.url") ?: "https://learning-site.example").openConnection()) as HttpURLConnection
        try {
            urlc.setRequestProperty(
                "User-Agent",
                "Android App 4.3.6 (255)"
            )
            // Asks the server to close the connection after this single probe.
            urlc.setRequestProperty("Connection", "close")
            urlc.connectTimeout = 5000
            urlc.connect()
            // Only status 200 counts as reachable; any exception is swallowed and the method
            // returns false, and the finally block closes the connection.
            return (urlc.responseCode == 200)
        } catch (e: Exception) {
        } finally {
            urlc.disconnect()
        }
        return false
    }

    /**
     * These exceptions are built only so their message can be logged; nothing in this class throws
     * them.
     */
    class NoConnectivityException : IOException() {
        override val message: String
            get() = "No network available, please check your WiFi or Data connection"
    }

    class NoInternetException : IOException() {
        override val message: String
            get() = "No internet available, please check your connected WIFi or Data"
    }
}
