/*
 * Callable handler setting the shared showAllEpisodes state true; HideAllEpisodes sets it false.
 */
package org.quatetra.android.podcast.ui.screen

import androidx.compose.runtime.MutableState

internal class ShowAllEpisodes(
    private val showAllEpisodes: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showAllEpisodes.value = true
    }
}
