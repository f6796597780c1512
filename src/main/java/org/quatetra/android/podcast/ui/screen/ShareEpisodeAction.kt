package org.quatetra.android.podcast.ui.screen

import android.content.Context
import org.quatetra.android.states.EpisodeState
import org.quatetra.android.util.share

/**
 * Share an episode by its collection id and title.
 */
class ShareEpisodeAction(
    private val context: Context,
    private val episode: EpisodeState,
) : () -> Unit {
    override fun invoke() {
        // The episode's fields are read when invoked, not when the action is built.
        context.share(episode.collectionId, episode.title)
    }
}
