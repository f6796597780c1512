/*
 * Logs a playlist screen view only when a collection is loaded, using placeholder ids and titles
 * when the collection has no current media. While playing, toggleMiniPlayer gets true if the
 * player's media is not this screen's current media, and false if it is. Nothing is toggled when
 * playback is stopped.
 */
package org.quatetra.android.ui.screen

import androidx.compose.runtime.State
import org.quatetra.android.states.PlaybackState
import org.quatetra.android.util.Logger
import org.quatetra.android.viewmodel.MediaViewModel
import org.quatetra.android.viewmodel.PlayerViewModel

internal fun trackPlaylistScreenView(
    mediaViewModel: MediaViewModel,
    playbackState: State<PlaybackState>,
    playerViewModel: PlayerViewModel
) {
    mediaViewModel.mediaCollection.value?.let {
        Logger.trackEvent("Playlist Screen View", mapOf(
            "Prismic Playlist Id" to it.id,
            "Playlist Title" to it.title,
            "Prismic Video Id" to (it.getCurrentMedia()?.id ?: "no_media_id"),
            "Video Title" to (it.getCurrentMedia()?.title ?: "no_media_title")
        ))
    }

    if (playbackState.value.isPlaying) {
        playerViewModel.toggleMiniPlayer(!mediaViewModel.isCurrentMedia(playerViewModel.media))
    }
}
