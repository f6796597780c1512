/*
 * Builds a navigation listener that, on every destination change, rewrites the top-bar and
 * back-icon flags read by the top-bar composables and the header text resource in the home view
 * model.
 */
package org.quatetra.android.ui

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import org.quatetra.android.R
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.util.ConfigHelper

fun DestinationChangedListener(
    navController: NavHostController,
    mainActivity: MainActivity,
    displayTopBarDelegate: MutableState<Boolean>,
    displayBackIconDelegate: MutableState<Boolean>
): NavController.OnDestinationChangedListener {
    return NavController.OnDestinationChangedListener { _, destination, _ ->
        displayTopBarDelegate.value =
            ConfigHelper.event == ConfigHelper.Event.NoEvent || destination.route != "HomeScreen"
        // A null connectivity value still shows the back icon; only an explicit false or the home
        // route hides it.
        displayBackIconDelegate.value =
            NetworkUtils.isConnected().value != false && destination.route != MainActivity.Destinations.Home.route

        val previousRoute = navController.previousBackStackEntry?.destination?.route

        // A playlist opened from the downloads screen keeps the downloads header
        mainActivity.homeViewModel.topBarHeaderText.value =
            if (previousRoute == MainActivity.Destinations.Downloads.route && destination.route == "PlaylistScreen") {
                R.string.downloads
            } else {
                R.string.home_tab
            }
    }
}
