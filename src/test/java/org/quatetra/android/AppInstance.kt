package org.quatetra.android

import android.content.Context
import android.content.ContextWrapper
import org.quatetra.android.app.App
import org.robolectric.RuntimeEnvironment

/**
 * Tests run with a plain Application (App.onCreate would open the Realm database); Theme and
 * friends still read App.instance, so this sets it to an App wrapping Robolectric's context.
 */
fun installAppInstance() {
    val app = App()
    ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
        .apply { isAccessible = true }.invoke(app, RuntimeEnvironment.getApplication())
    App::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, app)
}
