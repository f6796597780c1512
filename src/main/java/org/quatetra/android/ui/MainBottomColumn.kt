/*
 * Stacks the minimized player above the bottom navigation bar in a column anchored top-start, with
 * both sharing one NavHostController.
 */
package org.quatetra.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.navigation.NavHostController
import org.quatetra.android.ui.compose.MinimizedPlayer

@Composable
fun MainActivity.MainBottomColumn(navController: NavHostController) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        MinimizedPlayer(
            navController = navController,
            playerViewModel = playerViewModel,
            currentPlaylistViewModel = playlistViewModel
        )
        // The navigation bar is left out entirely while the video is fullscreen, but the minimized
        // player above it is composed either way.
        if ((!playlistViewModel.videoFullscreenState.value.isFullscreen))
            BottomNavigation(navController = navController)
    }
}
