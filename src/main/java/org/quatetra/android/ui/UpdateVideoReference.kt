/*
 * Binds the playlist view model's updateVideo as a function taking a video and a Boolean.
 */
package org.quatetra.android.ui

import org.quatetra.android.model.VideoModel
import org.quatetra.android.viewmodel.PlaylistViewModel

fun UpdateVideoReference(playlistViewModel: PlaylistViewModel): (VideoModel, Boolean) -> Unit =
    playlistViewModel::updateVideo
