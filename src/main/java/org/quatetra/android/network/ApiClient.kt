/*
 * Builds the Retrofit client used for the app's API calls. createNetworkClient gets an OkHttp
 * client from httpClient, then retrofitClient wraps it with a lenient Gson converter and an
 * RxJava2 call adapter. App.instance must already exist, because the cache directory, the stored
 * token, the anonymous id and two interceptors all read it. Application interceptors run in the
 * order they are added: debug logging, header injection, user agent, and the connectivity
 * interceptor innermost.
 */
package org.quatetra.android.network

import com.google.gson.GsonBuilder
import com.google.gson.Strictness

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import org.quatetra.android.app.App
import org.quatetra.android.util.SharedPreferencesHelper

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

fun createNetworkClient(baseUrl: String, debug: Boolean = false): Retrofit {
    return retrofitClient(baseUrl, httpClient(debug))
}

private fun httpClient(debug: Boolean): OkHttpClient {
    val logger = HttpLoggingInterceptor.Logger.DEFAULT
    val logging = HttpLoggingInterceptor(logger)

    val client = OkHttpClient.Builder()

    // Only HTTP/1.1 is offered, so HTTP/2 is never negotiated.
    client.protocols(listOf(Protocol.HTTP_1_1))

    // No idle connections are kept, so a connection is not reused once its call ends.
    client.connectionPool(
        ConnectionPool(
            0,
            5,
            TimeUnit.MINUTES
        )
    )

    if (debug) {
        logging.level = HttpLoggingInterceptor.Level.BODY
        logging.redactHeader("Authorization")
        client.addInterceptor(logging)
    }

    // 10 * 1024 * 1024 = 10,485,760 bytes; the interceptor below evicts this same instance, and it
    // is installed on the client at the end.
    val cache = Cache(App.instance.cacheDir, 10 * 1024 * 1024L)

    client.addInterceptor(object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {

            val request = chain.request()

            // Requests with an "invalidate" path segment clear the HTTP cache
            if (request.url.pathSegments.contains("invalidate")) {
                cache.evictAll()
            }

            // The token is read on every request, so a new token applies to the next call without
            // rebuilding the client; with no stored token the header is just "Bearer ".
            val accessToken = SharedPreferencesHelper(App.instance).getString("token", "")

            val auth = "Bearer $accessToken"
            val newRequest: Request = request.newBuilder()
                .addHeader("ab-client", "android")
                .addHeader("Authorization", auth)
                .addHeader("Accept", "application/json")
                .addHeader("X-AB-MP-Device-Id", App.instance.mixPanel.anonymousId)
                .build()
            return chain.proceed(newRequest)
        }
    })

    client.addInterceptor(UserAgentInterceptor(App.instance))

    client.addInterceptor(NoConnectionInterceptor(App.instance))

    client.cache(cache)

    return client.build()
}

private fun retrofitClient(baseUrl: String, client: OkHttpClient): Retrofit {
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder().setStrictness(
                    Strictness.LENIENT
                ).serializeNulls().create()
            )
        )
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
}
