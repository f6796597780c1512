/*
 * Callable handler setting the shared showAllEpisodes state false; ShowAllEpisodes sets it true.
 */
package org.quatetra.android.podcast.ui.screen

import androidx.compose.runtime.MutableState

internal class HideAllEpisodes(
    private val showAllEpisodes: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showAllEpisodes.value = false
    }
}
