/*
 * Reacts to every navigation destination change by recomputing top-bar visibility, back-icon
 * visibility and the top-bar header text, then sending the user to the billing route when they
 * qualify. It writes into Compose MutableState objects and the activity's homeViewModel, so
 * composables reading them recompose after each navigation. Its own navigate call fires this
 * listener a second time, and the BillingScreen route check stops that from repeating.
 */
package org.quatetra.android.ui.view

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import org.quatetra.android.R
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.util.ConfigHelper

internal class DestinationChangedListener(private val navController: NavHostController,
                                         private val activity: MainActivity,
                                         private val displayTopBarState: MutableState<Boolean>,
                                         private val displayBackIconState: MutableState<Boolean>) :
        OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController,
                                      destination: NavDestination,
                                      arguments: Bundle?) {
        // The top bar is hidden only when a ConfigHelper event other than NoEvent is active while
        // the route is HomeScreen.
        displayTopBarState.value =
            ConfigHelper.event == ConfigHelper.Event.NoEvent || destination.route != "HomeScreen"

        // An unknown connection state counts as connected
        val isDisconnected = NetworkUtils.isConnected().value == false
        // Offline, the back icon shows only on PodcastScreen. Online, it shows on every route
        // except the Home destination route.
        displayBackIconState.value =
            (isDisconnected && destination.route == "PodcastScreen") ||
                (!isDisconnected && destination.route != MainActivity.Destinations.Home.route)

        val previousRoute = navController.previousBackStackEntry?.destination?.route
        // The header reads Downloads only when PlaylistScreen was opened directly from the
        // Downloads route. Every other destination resets it to the back label.
        if (previousRoute == MainActivity.Destinations.Downloads.route &&
            destination.route == "PlaylistScreen") {

            activity.homeViewModel.topBarHeaderText.intValue = R.string.downloads
        } else {
            activity.homeViewModel.topBarHeaderText.intValue = R.string.back
        }

        // A null current user skips the billing redirect.
        activity.userViewModel.current?.let { currentUser ->
            if (destination.route != "BillingScreen" &&
                currentUser.usedFreeTrial && currentUser.isFreeUser()) {
                navController.navigate("BillingScreen")
            }
        }
    }
}
