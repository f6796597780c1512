/*
 * Binds the Realm instance, a preferences helper and a main-thread Handler as Koin singletons.
 */
package org.quatetra.android.di

import android.os.Handler
import android.os.Looper
import io.realm.kotlin.Realm
import org.quatetra.android.app.App
import org.quatetra.android.util.SharedPreferencesHelper
import org.koin.core.module.Module

internal object UtilModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // This is read only on first injection, so App.instance must already hold its realm by
        // then.
        module.single<Realm> { App.instance.realm }
        module.single<SharedPreferencesHelper> { SharedPreferencesHelper(get()) }
        module.single<Handler> { Handler(Looper.getMainLooper()) }
    }
}
