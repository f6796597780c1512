/*
 * A start-playback callback taking a collection and a media item that ignores both and has no
 * effect.
 */
package org.quatetra.android.viewmodel

import org.quatetra.android.model.MediaCollectionModel
import org.quatetra.android.model.MediaModel

/**
 * No-op callback for starting playback.
 */
internal object NoOpStartPlaybackCallback : (MediaCollectionModel, MediaModel) -> Unit {
    override fun invoke(
        p1: MediaCollectionModel,
        p2: MediaModel,
    ) {
        // No-op intentionally.
    }
}
