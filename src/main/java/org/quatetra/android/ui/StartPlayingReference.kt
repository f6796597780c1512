/*
 * Binds the player view model's startPlaying as a function value taking the playlist and the video
 * to play.
 */
package org.quatetra.android.ui

import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.model.VideoModel
import org.quatetra.android.viewmodel.PlayerViewModel

fun StartPlayingReference(playerViewModel: PlayerViewModel): (PlaylistModel, VideoModel) -> Unit =
    playerViewModel::startPlaying
