/*
 * Holds only a constant route string naming this screen.
 */
package org.quatetra.android.podcast.ui.screen

internal class PodcastScreen {
    companion object {
        const val ROUTE = "PodcastScreen"
    }
}
