/*
 * Click callback that opens one playlist by passing its id to openPlaylist.
 */
package org.quatetra.android.ui.compose

import org.quatetra.android.model.PlaylistModel

internal class OpenPlaylistClick(
    private val openPlaylist: (String) -> Unit,
    private val playlist: PlaylistModel
) : () -> Unit {
    override fun invoke() {
        // A null playlist id is passed on as an empty string.
        openPlaylist(playlist.id.orEmpty())
    }
}
