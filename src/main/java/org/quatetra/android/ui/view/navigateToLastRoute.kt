/*
 * Navigates to the route stored in homeViewModel.lastRoute, reusing the top entry and restoring
 * any saved state.
 */
package org.quatetra.android.ui.view

import androidx.navigation.NavHostController

fun MainActivity.navigateToLastRoute(navController: NavHostController) {
    navController.navigate(route = homeViewModel.lastRoute) {
        launchSingleTop = true
        restoreState = true
    }
}
