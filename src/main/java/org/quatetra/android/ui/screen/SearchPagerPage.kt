package org.quatetra.android.ui.screen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import org.quatetra.android.ui.compose.TabRowItem

@OptIn(ExperimentalFoundationApi::class)
internal class SearchPagerPage(
    private val pagerState: PagerState,
    private val tabItems: MutableState<List<TabRowItem>>
) {

    /**
     * Draws the content of the tab list entry at the given page index.
     */
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // Falls back to the first tab when the page is past the end of the list
        if (page >= tabItems.value.size) {
            // An empty tab list makes this index throw, so at least one tab item is required.
            tabItems.value[0].screen(Modifier)
        } else {
            tabItems.value[page].screen(Modifier)
        }
    }
}
