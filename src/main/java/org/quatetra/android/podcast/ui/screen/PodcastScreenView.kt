/*
 * Optionally expands the player sheet and then logs an analytics event. If something is playing,
 * the sheet is not already expanded, and the loaded media differs from the playing one, it hides
 * the mini player and expands the player sheet. Because expand suspends, the event is logged only
 * after that finishes.
 */
package org.quatetra.android.podcast.ui.screen

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.State
import org.quatetra.android.model.MediaCollectionModel
import org.quatetra.android.model.MediaModel
import org.quatetra.android.states.PlaybackState
import org.quatetra.android.util.Logger
import org.quatetra.android.viewmodel.MediaViewModel
import org.quatetra.android.viewmodel.PlayerViewModel

/**
 * Side-effect setup for [PodcastScreen]: expand the player sheet when playback
 * is running for other media and the sheet isn't expanded, and track the view
 * in analytics.
 */
@OptIn(ExperimentalMaterial3Api::class)
suspend fun trackPodcastScreenView(
    playbackState: State<PlaybackState>,
    playerSheetState: BottomSheetScaffoldState,
    mediaViewModel: MediaViewModel,
    playerViewModel: PlayerViewModel,
) {
    if (playbackState.value.isPlaying &&
        playerSheetState.bottomSheetState.currentValue != SheetValue.Expanded
    ) {
        val media: MediaModel? = mediaViewModel.media.value
        // With no media loaded, media?.id is null, so the sheet still expands unless the playback
        // id is also null.
        if (media?.id != playbackState.value.id) {
            playerViewModel.toggleMiniPlayer(false)
            playerSheetState.bottomSheetState.expand()
        }
    }
    // This runs whatever happened to the sheet; a null collection skips the event.
    val mediaCollection: MediaCollectionModel? = mediaViewModel.mediaCollection.value
    if (mediaCollection != null) {
        Logger.trackEvent(
            "Podcast Screen View",
            mapOf(
                "Prismic Podcast Id" to mediaCollection.id,
                "Podcast Title" to mediaCollection.title,
            ),
        )
    }
}
