/*
 * Builds the click handler for content links. It logs a navigation event, starts hiding the
 * details sheet in a coroutine, and then dispatches on the URL. URLs with the <<OTHER>> prefix go
 * to the UriHandler. Book or parsha values load through the books view model before navigating.
 * Anything else opens as media and toggles the mini player.
 */
package org.quatetra.android.ui.view

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.ui.platform.UriHandler
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.quatetra.android.extensions.isBookOrParshat
import org.quatetra.android.util.Logger

@OptIn(ExperimentalMaterial3Api::class)
fun MainActivity.openContentHandler(
    coroutineScope: CoroutineScope,
    uriHandler: UriHandler,
    detailsSheetState: BottomSheetScaffoldState,
    navController: NavHostController,
): (String, String) -> Unit = { url, screen ->
    Logger.trackEvent(
        event = "Navigation Item Clicked",
        properties = mapOf(
            "Screen" to screen,
            "Destination" to screen
        )
    )
    coroutineScope.launch { detailsSheetState.bottomSheetState.hide() }
    
    if (url.startsWith("<<OTHER>>")) {
        // The prefix is stripped before handing the URL to the UriHandler.
        uriHandler.openUri(url.removePrefix("<<OTHER>>"))
    } else if (isBookOrParshat(url)) {
        booksAndParshasViewModel.loadBookOrParsha(
            value = url,
            fetchBookByUid = homeViewModel::bookByUid
        ) {
            // Navigation is placed in the trailing callback given to loadBookOrParsha, with
            // homeViewModel::bookByUid supplied as its lookup.
            navController.navigate(route = "BooksAndParshasScreen") {
                launchSingleTop = true
                restoreState = true
            }
        }
    } else {
        // The mini player toggle also sits in openContent's callback instead of running
        // immediately.
        mediaViewModel.openContent(url) {
            playerViewModel.toggleMiniPlayer()
        }
    }
}
