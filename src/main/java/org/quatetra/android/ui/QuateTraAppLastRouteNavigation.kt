package org.quatetra.android.ui

import androidx.navigation.NavHostController

/**
 * Opens the route saved in homeViewModel.lastRoute, using QuateTraAppLastRouteNavOptions.
 */
suspend fun QuateTraAppLastRouteNavigation(
    navController: NavHostController,
    activity: MainActivity
) {
    // Navigate to the last saved route
    navController.navigate(activity.homeViewModel.lastRoute, QuateTraAppLastRouteNavOptions)
}
