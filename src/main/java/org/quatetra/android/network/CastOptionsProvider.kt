/*
 * Supplies the Cast framework's options: the receiver application id is read from the app_id
 * string resource, and the media options name ExpandedControlsActivity as the expanded controller
 * activity.
 */
package org.quatetra.android.network

import android.content.Context

import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions

import org.quatetra.android.R
import org.quatetra.android.ui.main.ExpandedControlsActivity

class CastOptionsProvider : OptionsProvider {
    /**
     * Returning null adds no session providers beyond the framework's default Cast one.
     */
    override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider>? {
        return null
    }

    override fun getCastOptions(context: Context): CastOptions {

        val options = CastMediaOptions.Builder()
            .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()
        return CastOptions.Builder()
            .setReceiverApplicationId(context.getString(R.string.app_id))
            .setCastMediaOptions(options)
            .build()
    }
}
