/*
 * Navigation options that reuse a destination already on top and restore its saved state.
 */
package org.quatetra.android.ui.screen

import androidx.navigation.NavOptionsBuilder

object SingleTopRestoreOptions1 : (NavOptionsBuilder) -> Unit {

    override fun invoke(options: NavOptionsBuilder) {
        options.launchSingleTop = true
        options.restoreState = true
    }
}
