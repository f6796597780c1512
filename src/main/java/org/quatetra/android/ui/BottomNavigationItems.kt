/*
 * Renders one bottom-navigation item per MainActivity.Destinations entry and highlights the item
 * whose route appears anywhere in the current destination's hierarchy. A click checks
 * NetworkUtils.isConnected(): only a value of true opens the tapped route, and anything else opens
 * "DownloadScreen" instead. Every navigation pops back to the graph's start destination and
 * launches single-top, so the back stack stays short.
 */
package org.quatetra.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import org.quatetra.android.R
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.ui.theme.blueSky
import org.quatetra.android.ui.theme.textBlack

@Composable
fun RowScope.BottomNavigationItems(
    navController: NavHostController,
    activity: MainActivity
) {
    // Reading the back stack through State makes this composable recompose on every navigation, so
    // the highlighted item follows the current screen.
    val currentNavBackStackEntry by navController.currentBackStackEntryAsState()
    // This is null before any destination is on the stack; the selection test then yields null
    // rather than true, so no item is highlighted.
    val currentDestination = currentNavBackStackEntry?.destination

    // Items appear in the enum's declaration order, one for each constant.
    MainActivity.Destinations.values().forEach { destination ->
        BottomNavigationItem(
            selected = currentDestination?.hierarchy?.any { it.route == destination.route } == true,
            onClick = {
                // Without an internet connection, navigate to the download screen instead.
                val destinationRoute =
                    if (NetworkUtils.isConnected().value == true) destination.route
                    else "DownloadScreen"

                if (NetworkUtils.isConnected().value == false && destination.route != "DownloadScreen") {
                    // This runs only when the connection value is exactly false. A null value
                    // still redirects to DownloadScreen above but shows no toast.
                    activity.playlistViewModel.showInfoToast(R.string.no_internet_connection)
                }
                navController.navigate(destinationRoute) {
                    // pop up to the start destination of the graph to
                    // avoid building up a large stack of destinations
                    // on the back stack as users select items
                    popUpTo(navController.graph.findStartDestination().id) {
                        // With saveState false the popped screens' state is discarded, so a later
                        // restoreState request has nothing saved from this path.
                        saveState = false
                    }
                    // avoid multiple copies of the same destination when
                    // reselecting the same item
                    launchSingleTop = true
                }
            },
            icon = {
                Icon(
                    modifier = Modifier
                        .size(24.dp),
                    painter = painterResource(destination.iconId),
                    contentDescription = destination.route
                )
            },
            selectedContentColor = blueSky,
            unselectedContentColor = textBlack,
        )
    }
}
