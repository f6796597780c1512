/*
 * Reusable navigation options lambda that sets launchSingleTop and restoreState, passable directly
 * to navigate.
 */
package org.quatetra.android.ui.view

import androidx.navigation.NavOptionsBuilder

object SingleTopRestoreNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navOptions: NavOptionsBuilder) {
        navOptions.run {
            launchSingleTop = true
            restoreState = true
        }
    }
}
