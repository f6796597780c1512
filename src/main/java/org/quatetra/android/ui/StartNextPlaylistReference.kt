/*
 * Binds the playlist view model's startNextPlaylist as a function taking a String.
 */
package org.quatetra.android.ui

import org.quatetra.android.viewmodel.PlaylistViewModel

fun StartNextPlaylistReference(playlistViewModel: PlaylistViewModel): (String) -> Unit =
    playlistViewModel::startNextPlaylist
