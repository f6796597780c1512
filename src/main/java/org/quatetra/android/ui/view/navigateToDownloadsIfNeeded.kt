/*
 * Sends the app to the downloads screen when there is no connection, except when the playlist
 * screen is showing and the current media has a non-empty local URL.
 */
package org.quatetra.android.ui.view

import androidx.navigation.NavHostController
import org.quatetra.android.util.Logger

// Without a connection, stay on the playlist only if the current media is available locally
fun MainActivity.navigateToDownloadsIfNeeded(navController: NavHostController) {
    if (navController.currentDestination?.route == "PlaylistScreen") {
        val media = mediaViewModel.media.value
        // A null media, a null localUrl or an empty localUrl all give false, so the user is sent
        // to downloads.
        val remain = media?.localUrl?.isNotEmpty() == true
        if (remain) {
            Logger.log("MainActivity:NetworkUtils:!NetworkUtils.isConnected:remain_playlist")
        } else {
            Logger.log("MainActivity:NetworkUtils:!NetworkUtils.isConnected:action_downloads")
            // launchSingleTop avoids stacking a second downloads entry, and restoreState brings
            // back any state saved for that route.
            navController.navigate(route = MainActivity.Destinations.Downloads.route) {
                launchSingleTop = true
                restoreState = true
            }
        }
    } else {
        // Any other route, including a null current destination, always goes to downloads.
        Logger.log("MainActivity:NetworkUtils:!NetworkUtils.isConnected:action_downloads")
        navController.navigate(route = MainActivity.Destinations.Downloads.route) {
            launchSingleTop = true
            restoreState = true
        }
    }
}
