/*
 * Keeps one shared AnalyticsService whose Firebase Analytics handle is set by getInstance, so
 * sendLog drops events silently until getInstance has run at least once.
 */
package org.quatetra.android.service

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsService private constructor() {

    private var analytics: FirebaseAnalytics? = null

    fun sendLog(event: String, data: Bundle? = null) {
        analytics?.logEvent(event, data)
    }

    companion object {
        private val instance = AnalyticsService()

        fun getInstance(context: Context): AnalyticsService {
            return instance.apply {
                analytics = FirebaseAnalytics.getInstance(context)
            }
        }
    }
}
