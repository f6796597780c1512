package org.quatetra.android.viewmodel

/**
 * No-op callback for playlist fetching.
 */
internal object NoOpPlaylistCallback : () -> Unit {
    /**
     * Does nothing, so callers can invoke it without a null check.
     */
    override fun invoke() {
        // No-op intentionally.
    }
}
