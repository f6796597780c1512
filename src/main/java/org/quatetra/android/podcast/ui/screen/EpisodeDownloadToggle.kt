package org.quatetra.android.podcast.ui.screen

import org.quatetra.android.states.EpisodeState
import org.quatetra.android.viewmodel.MediaViewModel

/** Toggle the media download state for the current episode (delete vs download). */
class EpisodeDownloadToggle(
    private val episode: EpisodeState,
    private val mediaViewModel: MediaViewModel,
) : () -> Unit {
    override fun invoke() {
        // The flag comes from episode, but both calls act on the view model's current media.
        if (episode.downloaded) mediaViewModel.deleteCurrentMedia()
        else mediaViewModel.downloadCurrentMedia()
    }
}
