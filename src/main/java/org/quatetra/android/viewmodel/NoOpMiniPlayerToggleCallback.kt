package org.quatetra.android.viewmodel

/**
 * No-op callback for toggling the mini player.
 */
internal object NoOpMiniPlayerToggleCallback : (Boolean) -> Unit {
    /**
     * Ignores the flag, so the mini player is left as it is.
     */
    override fun invoke(
        p1: Boolean,
    ) {
        // No-op intentionally.
    }
}
