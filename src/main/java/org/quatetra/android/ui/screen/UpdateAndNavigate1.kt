/*
 * Click handler that passes the playlist id to the view model together with a NavigateToPlaylist1
 * action. The navigation is handed over and not run here, so updateId decides when it fires.
 */
package org.quatetra.android.ui.screen

import androidx.navigation.NavController
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.viewmodel.PlaylistViewModel

class UpdateAndNavigate1(
    private val playlistViewModel: PlaylistViewModel,
    private val playlist: PlaylistModel,
    private val navController: NavController
) : () -> Unit {

    override fun invoke() {
        playlistViewModel.updateId(playlist.id, NavigateToPlaylist1(navController))
    }
}
