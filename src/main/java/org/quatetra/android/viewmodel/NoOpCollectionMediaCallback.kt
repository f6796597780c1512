package org.quatetra.android.viewmodel

import org.quatetra.android.model.MediaCollectionModel
import org.quatetra.android.model.MediaModel

/**
 * No-op callback for media changes within a collection.
 */
internal object NoOpCollectionMediaCallback : (MediaCollectionModel, MediaModel) -> Unit {
    /**
     * Discards both arguments and returns Unit, so callers can invoke it without a null check.
     */
    override fun invoke(
        p1: MediaCollectionModel,
        p2: MediaModel,
    ) {
        // No-op intentionally.
    }
}
