/*
 * Zero-argument click callback bound to one history entry; invoking it runs a search with that
 * entry's stored search text.
 */
package org.quatetra.android.ui.screen

import org.quatetra.android.model.HistorySearch
import org.quatetra.android.viewmodel.SearchViewModel

internal class HistorySearchClick(
    private val searchViewModel: SearchViewModel,
    private val item: HistorySearch
) : () -> Unit {
    override fun invoke() {
        searchViewModel.search(item.searchText)
    }
}
