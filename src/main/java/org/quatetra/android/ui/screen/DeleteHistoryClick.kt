/*
 * Zero-argument callback that, when invoked, asks the search view model to delete history.
 */
package org.quatetra.android.ui.screen

import org.quatetra.android.viewmodel.SearchViewModel

internal class DeleteHistoryClick(
    private val searchViewModel: SearchViewModel
) : () -> Unit {

    override fun invoke() {
        searchViewModel.deleteHistory()
    }
}
