/*
 * Callable (String) -> Unit handler that passes the chosen season string unchanged to the view
 * model's updateSelectedSeason.
 */
package org.quatetra.android.podcast.ui.screen

import org.quatetra.android.viewmodel.MediaViewModel

internal class UpdateSelectedSeason(
    private val mediaViewModel: MediaViewModel
) : (String) -> Unit {
    override fun invoke(season: String) {
        mediaViewModel.updateSelectedSeason(season)
    }
}
