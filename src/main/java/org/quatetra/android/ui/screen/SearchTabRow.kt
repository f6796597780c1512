/*
 * Draws the search screen's tab row and keeps the shared tabItems list in step with it. Each time
 * the row content composes, it builds the tabs either from the current search results or from the
 * search options, depending on whether the view model reports content, and writes that list into
 * tabItems. The pager page reads tabItems to draw the screen for each page. The selected tab
 * follows the pager's current page, and tapping a tab animates the pager to that tab's index in
 * the supplied coroutine scope.
 */
package org.quatetra.android.ui.screen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.quatetra.android.ui.compose.TabRowItem
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.view.base.MediaUIInterface
import org.quatetra.android.viewmodel.SearchViewModel
import org.quatetra.android.viewmodel.SearchViewState

@OptIn(ExperimentalFoundationApi::class)
internal class SearchTabRow(
    private val pagerState: PagerState,
    private val searchViewModel: SearchViewModel,
    private val state: State<SearchViewState>,
    private val openMedia: (MediaUIInterface) -> Unit,
    private val tabItems: MutableState<List<TabRowItem>>,
    private val coroutineScope: CoroutineScope
) {

    @Composable
    operator fun invoke() {
        // The row height is fixed at 36 dp, and the selected index comes straight from the pager,
        // so swiping pages also moves the highlight.
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.height(36.dp)
        ) {
            // Both builders are called on every composition of this content, so the tabs switch
            // from options to results as soon as hasContent changes.
            val items = if (searchViewModel.hasContent()) {
                searchResults(state.value, openMedia)
            } else {
                searchOptions(searchViewModel)
            }
            // Readers of tabItems, such as the pager page, map a page index to an entry. If the
            // new list is shorter than the pager's current page, that page falls back to entry 0.
            tabItems.value = items
            items.forEachIndexed { index, tabRowItem ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = {
                        coroutineScope.launch {
                            // animateScrollToPage suspends, so it runs in the outer coroutine
                            // scope rather than directly in the click handler.
                            pagerState.animateScrollToPage(index)
                        }
                    },
                    modifier = Modifier.background(color = Theme.background),
                    text = {
                        Text(
                            text = tabRowItem.title,
                            style = Theme.buttonText
                        )
                    }
                )
            }
        }
    }
}
