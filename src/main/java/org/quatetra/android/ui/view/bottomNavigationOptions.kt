/*
 * Builds navigation options that pop back to the graph's start destination without saving state
 * and avoid stacking duplicate top entries.
 */
package org.quatetra.android.ui.view

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

fun bottomNavigationOptions(navController: NavHostController): NavOptionsBuilder.() -> Unit {
    return {
        popUpTo(navController.graph.findStartDestination().id) {
            saveState = false
        }
        launchSingleTop = true
    }
}
