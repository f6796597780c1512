/*
 * Keeps the splash screen visible for as long as a shared mutable boolean stays true.
 */
package org.quatetra.android.ui

import androidx.core.splashscreen.SplashScreen
import kotlin.jvm.internal.Ref

internal class SplashKeepOnScreen(private val showSplashScreen: Ref.BooleanRef) : SplashScreen.KeepOnScreenCondition {
    override fun shouldKeepOnScreen(): Boolean {
        // The flag is read on each query, so setting element to false elsewhere lets the splash
        // screen close.
        return showSplashScreen.element
    }
}
