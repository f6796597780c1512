package org.quatetra.android.ui.view

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import org.quatetra.android.ui.compose.MinimizedPlayer

/**
 * Bottom bar of the app: the mini player over the bottom navigation, which is hidden while a video
 * is fullscreen.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun QuateTraAppSnackbarHost(
    navController: NavHostController,
    activity: MainActivity,
    playerSheetState: BottomSheetScaffoldState
): @Composable () -> Unit = {
    Column {
        MinimizedPlayer(
            navController = navController,
            playerViewModel = activity.playerViewModel,
            mediaViewModel = activity.mediaViewModel,
            playerSheetState = playerSheetState
        )
        if (!activity.mediaViewModel.videoFullscreenState.value.isFullscreen) {
            activity.BottomNavigation(navController = navController)
        }
    }
}
