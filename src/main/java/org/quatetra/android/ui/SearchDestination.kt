/*
 * Shows the search destination, wiring the Search screen to the shared search view model, the
 * player's mini-player toggle and the caller's playlist opener.
 */
package org.quatetra.android.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import org.quatetra.android.ui.screen.Search

@Composable
fun MainActivity.SearchDestination(
    backStackEntry: NavBackStackEntry,
    openPlaylist: (id: String) -> Unit
) {
    Search(
        searchViewModel = searchViewModel,
        openMiniPlayer = playerViewModel::toggleMiniPlayer,
        openPlaylistDetail = openPlaylist
    )
}
