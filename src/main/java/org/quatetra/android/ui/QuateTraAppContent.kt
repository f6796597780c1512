/*
 * Builds the app's root layout: a scaffold with top and bottom bars around a navigation host, with
 * the info dialog and toast inside it and a paywall drawn over it. The start screen is read from
 * connectivity at composition time: home only when the value is true, and downloads when it is
 * false or null. After the host is laid out, a pending playlist id on the activity is moved into
 * the playlist view model and consumed before navigating to the playlist screen. Without a pending
 * id, the home content is refreshed instead.
 */
package org.quatetra.android.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.ui.compose.Paywall
import org.quatetra.android.ui.theme.Theme

@Composable
fun QuateTraAppContent(
    navController: NavHostController,
    activity: MainActivity,
    displayTopBar: MutableState<Boolean>,
    displayBackIcon: MutableState<Boolean>,
    openPlaylist: (uid: String) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Theme.background),
            topBar = { QuateTraTopBar(activity, displayTopBar, displayBackIcon, navController) },
            bottomBar = { QuateTraBottomBar(navController, activity) },
            content = { innerPadding ->
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                ) {
                    activity.InfoDialog(navController)
                    NavHost(
                        navController = navController,
                        startDestination = if (NetworkUtils.isConnected().value == true) MainActivity.Destinations.Home.route else MainActivity.Destinations.Downloads.route,
                        modifier = Modifier
                            .background(color = Theme.background)
                            .padding(innerPadding),
                        builder = quateTraAppNavGraph(navController, activity, openPlaylist)
                    )
                    activity.InfoToast(Modifier.align(Alignment.BottomCenter), navController)
                }
                if (activity.playlistId?.isNotEmpty() == true) {
                    // Clearing playlistId after copying it makes later recompositions skip this
                    // branch, so the navigation happens once per id.
                    activity.playlistViewModel.uid.value = activity.playlistId
                    activity.playlistId = null
                    navController.navigate("PlaylistScreen", NavigateSingleTopRestore)
                } else {
                    // Runs on every composition of this content while no playlist id is pending.
                    activity.homeViewModel.refreshContent(true)
                }
            }
        )
        // Placed after the scaffold in the same box, so it is drawn above it.
        Paywall(navController, activity.playerViewModel)
    }
}
