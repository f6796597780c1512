/*
 * Builds the home destination from MainActivity's view models and the event from ConfigHelper. It
 * passes the Home screen callbacks for the mini player, playlist detail and book or parsha
 * requests. A book or parsha request is loaded through booksAndParshasViewModel first, and
 * navigation to BooksAndParshasScreen happens only inside that load's completion callback.
 */
package org.quatetra.android.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.quatetra.android.ui.screen.Home
import org.quatetra.android.util.ConfigHelper

@Composable
fun MainActivity.HomeDestination(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController,
    openPlaylist: (id: String) -> Unit
) {
    Home(
        event = ConfigHelper.event,
        navController = navController,
        homeViewModel = homeViewModel,
        commentViewModel = commentViewModel,
        currentPlaylistViewModel = playlistViewModel,
        searchViewModel = searchViewModel,
        openMiniPlayer = playerViewModel::toggleMiniPlayer,
        openPlaylistDetail = openPlaylist,
        onAskForBookOrParsha = { bookOrParsha ->
            booksAndParshasViewModel.loadBookOrParsha(bookOrParsha) {
                navController.navigate("BooksAndParshasScreen") {
                    // Keeps a single copy of BooksAndParshasScreen on top of the back stack
                    // instead of stacking repeats.
                    launchSingleTop = true
                    // restore state when reselecting a previously selected item
                    restoreState = true
                }
            }

        }
    )
}
