package org.quatetra.android.viewmodel

/**
 * No-op callback for stopping playback.
 */
internal object NoOpStopPlaybackCallback : () -> Unit {
    /**
     * Has no effect on playback and may be invoked any number of times.
     */
    override fun invoke() {
        // No-op intentionally.
    }
}
