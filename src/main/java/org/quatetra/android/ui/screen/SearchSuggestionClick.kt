/*
 * Click callback holding one suggestion text; invoking it starts a search for exactly that text
 * through the view model.
 */
package org.quatetra.android.ui.screen

import org.quatetra.android.viewmodel.SearchViewModel

internal class SearchSuggestionClick(
    private val searchViewModel: SearchViewModel,
    private val text: String
) : () -> Unit {

    override fun invoke() {
        searchViewModel.search(text)
    }
}
