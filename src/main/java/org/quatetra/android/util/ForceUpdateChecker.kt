/*
 * Compares a Remote Config version code with the installed app's and calls the listener only when
 * the remote one is larger. Callers chain with(context), optionally onUpdateNeeded, then check.
 * The Builder only carries the listener into a new checker, so a chain without onUpdateNeeded
 * still compares but reports nothing.
 */
package org.quatetra.android.util

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

/**
 * Asks for an update when Remote Config names a newer version code than the installed one
 * (`force_update_version_code`); the update may be skipped unless `force_update_required` is set.
 */
class ForceUpdateChecker(private val context: Context, private val listener: OnUpdateNeededListener?) {

    interface OnUpdateNeededListener {
        fun onUpdateNeeded(updateUrl: String?, canSkip: Boolean)
    }

    fun check() {
        val remoteConfig = Firebase.remoteConfig
        val latest = remoteConfig.getLong(KEY_VERSION_CODE)
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // Only values Remote Config already holds are read; no fetch is started. An unset code
        // reads as 0 and never exceeds the installed one. Example: remote 42 against installed 41
        // reports, while 41 against 41 does not.
        if (latest > PackageInfoCompat.getLongVersionCode(info)) {
            val url = remoteConfig.getString(KEY_STORE_URL).ifEmpty { null }
            // An empty store URL arrives as null, and canSkip is true unless force_update_required
            // is set.
            listener?.onUpdateNeeded(url, !remoteConfig.getBoolean(KEY_REQUIRED))
        }
    }

    class Builder(private val context: Context) {
        private var listener: OnUpdateNeededListener? = null

        fun onUpdateNeeded(listener: OnUpdateNeededListener): Builder {
            this.listener = listener
            return this
        }

        fun check() = ForceUpdateChecker(context, listener).check()
    }

    companion object {
        const val KEY_VERSION_CODE = "force_update_version_code"
        const val KEY_REQUIRED = "force_update_required"
        const val KEY_STORE_URL = "force_update_store_url"

        fun with(context: Context) = Builder(context)
    }
}
