package org.quatetra.android.podcast.ui.screen

class PlayPauseClick(
    private val playPause: (isPlaying: Boolean) -> Unit
) : () -> Unit {
    /**
     * Every click passes false as isPlaying; the callback decides the result.
     */
    override fun invoke() {
        playPause(false)
    }
}
