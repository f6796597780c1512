/*
 * Replaces the User-Agent of each outgoing OkHttp request with one string, built once per
 * interceptor.
 */
package org.quatetra.android.network

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the app's name and version as User-Agent, e.g. "Android App 4.3.6 (255)".
 */
class UserAgentInterceptor(private val context: Context) : Interceptor {

    /**
     * Lazy, so the package lookup runs only once, on the first request.
     */
    private val userAgent by lazy {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        "Android App ${info.versionName} (${PackageInfoCompat.getLongVersionCode(info)})"
    }

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
}
