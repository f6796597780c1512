/*
 * Renders the downloads destination by handing MainActivity's downloads, player and user view
 * models to the Downloads screen, together with its navigation callbacks.
 */
package org.quatetra.android.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.quatetra.android.ui.screen.Downloads

@Composable
fun MainActivity.DownloadsDestination(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController,
    openPlaylist: (id: String) -> Unit
) {
    // Opening a playlist goes through the caller's lambda, while the settings callback is the
    // activity's own openSettings.
    Downloads(
        navController = navController,
        downloadsViewModel = downloadsViewModel,
        playerViewModel = playerViewModel,
        userViewModel = userViewModel,
        openPlaylistDetail = openPlaylist,
        openSettings = ::openSettings)
}
