/*
 * Wraps single platform calls behind plain methods: reading a dialog's back dispatcher, writing
 * two configuration fields, building a MediaSession and casting untyped objects to callback
 * interfaces. The methods share no state, so any call order works.
 */
package androidx.activity

import android.content.Context
import android.content.res.Configuration
import android.media.session.MediaSession
import android.os.Bundle
import android.view.WindowInsetsAnimationControlListener
import android.view.WindowManager
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

object ComponentDialogExternalSyntheticApiModelOutline0 {
    fun getOnBackInvokedDispatcher(componentDialog: ComponentDialog): OnBackInvokedDispatcher {
        return componentDialog.getOnBackInvokedDispatcher()
    }

    /**
     * The value is written as given, with no range check here.
     */
    fun setLayoutInDisplayCutoutMode(layoutParams: WindowManager.LayoutParams, value: Int) {
        layoutParams.layoutInDisplayCutoutMode = value
    }

    fun setColorMode(configuration: Configuration, value: Int) {
        configuration.colorMode = value
    }

    /**
     * The cast throws ClassCastException unless the object implements OnBackInvokedCallback.
     */
    fun toOnBackInvokedCallback(opaque: Any): OnBackInvokedCallback {
        return opaque as OnBackInvokedCallback
    }

    fun createMediaSession(context: Context, packageName: String, cb: Bundle): MediaSession {
        return MediaSession(context, packageName, cb)
    }

    /**
     * The cast fails the same way for objects not implementing this listener.
     */
    fun toWindowInsetsAnimationControlListener(opaque: Any): WindowInsetsAnimationControlListener {
        return opaque as WindowInsetsAnimationControlListener
    }

}
