/*
 * Sends the user to the downloads screen, except when the playlist screen is showing a video that
 * has a local URL.
 */
package org.quatetra.android.ui

import androidx.navigation.NavHostController
import org.quatetra.android.util.Logger

fun navigateToDownloads(navController: NavHostController, activity: MainActivity) {
    // A null current destination falls into the else branch and navigates.
    when (navController.currentDestination?.route) {
        "PlaylistScreen" -> {
            if (!activity.playlistViewModel.video.value?.local_url.isNullOrEmpty()) {
                // The current video is stored locally, so the playlist screen stays open
                Logger.log("MainActivity:NetworkUtils:!NetworkUtils.isConnected:remain_playlist")
            } else {
                Logger.log("MainActivity:NetworkUtils:!NetworkUtils.isConnected:action_downloads")
                // Single-top keeps a repeated call from stacking a second downloads entry.
                navController.navigate(MainActivity.Destinations.Downloads.route, NavigateSingleTopRestore)
            }
        }
        else -> {
            Logger.log("MainActivity:NetworkUtils:!NetworkUtils.isConnected:action_downloads")
            navController.navigate(MainActivity.Destinations.Downloads.route, NavigateSingleTopRestore)
        }
    }
}
