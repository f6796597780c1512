/*
 * Returns a click action for a media item that picks its screen by content type. Podcasts go to
 * the podcast screen and everything else goes to the playlist screen.
 */
package org.quatetra.android.ui.view

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.quatetra.android.ui.view.base.MediaUIInterface
import org.quatetra.android.util.ContentType

@OptIn(ExperimentalMaterial3Api::class)
fun openMediaAction(
    media: MediaUIInterface,
    coroutineScope: CoroutineScope,
    navController: NavHostController,
    playerSheetState: BottomSheetScaffoldState
): () -> Unit = {
    if (ContentType.isPodcast(media.type())) {
        // Only the podcast path hides the player sheet, and because the hide is launched in a
        // coroutine, navigation below starts without waiting for it.
        coroutineScope.launch {
            playerSheetState.bottomSheetState.hide()
        }
        navController.navigate(route = "PodcastScreen") {
            launchSingleTop = true
            restoreState = true
        }
    } else {
        // Both branches use launchSingleTop and restoreState, so repeated taps reuse the existing
        // top entry.
        navController.navigate(route = "PlaylistScreen") {
            launchSingleTop = true
            restoreState = true
        }
    }
}
