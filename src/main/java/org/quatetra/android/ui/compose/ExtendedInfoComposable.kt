/*
 * Builds a fixed-height media detail panel with a tab row over a horizontal pager. The pages are
 * description and transcript, plus a comments page only when the state marks the media as a
 * playlist. The tabs and the pager share one PagerState. Tapping a tab animates the pager to that
 * page, and the pager's current page decides which tab is selected and which text style it uses.
 * Description and transcript wait in LoadingComposable until the state is loaded, and a tapped
 * link is passed to openContent with the name of the tab it came from.
 */
package org.quatetra.android.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.quatetra.android.R
import org.quatetra.android.ui.screen.CommentsScreen
import org.quatetra.android.states.MediaDetailedInfoState
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.viewmodel.CommentViewModel
import org.quatetra.android.viewmodel.MediaViewModel

@Composable
fun ExtendedInfo(mediaViewModel: MediaViewModel, commentViewModel: CommentViewModel,
                 isMiniplayerVisible: Boolean = false,
                 openContent: (String, String) -> Unit) {

    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp

    val coroutineScope = rememberCoroutineScope()
    // Reading the collected value during composition makes every new state emission recompose this
    // function, which rebuilds the pages list.
    val mediaDetailedInfoState = mediaViewModel.mediaDetailedInfoState.collectAsState().value

    // The order sets the indices: description is 0 and transcript is 1, so index 0 is the target
    // of the pager's fallback below.
    val pages = mutableListOf<TabRowItem>(
        TabRowItem(stringResource(R.string.description)) {
            LoadingComposable(loaded = mediaDetailedInfoState.loaded) {
                descriptionContent(it, mediaDetailedInfoState, openContent)
            }
        },
        TabRowItem(stringResource(R.string.transcript)) {
            LoadingComposable(loaded = mediaDetailedInfoState.loaded) {
                transcriptContent(it, mediaDetailedInfoState, openContent)
            }
        }
    )

    // The comments page is appended at index 2, so the list holds two pages, or three for a
    // playlist.
    if (mediaDetailedInfoState.isPlaylist) {
        pages.add(
            TabRowItem(stringResource(R.string.comments)) {
                CommentsScreen(it, mediaViewModel, commentViewModel)
            }
        )
    }

    // The page count comes from pages.size, so the pager and the tab row count the same pages.
    val pagerState = rememberPagerState { pages.size }

    // Screen height minus the fixed space above and below, and the miniplayer when visible
    val extendedInfoHeight = screenHeight - 230 - 112 - if (isMiniplayerVisible) 60 else 0

    // Worked example: a screen height of 800 dp gives 800 - 230 - 112 = 458 dp, or 398 dp when the
    // miniplayer is visible.
    Column (
        modifier = Modifier
            .background(Color.White)
            .height(extendedInfoHeight.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // Empty indicator and divider lambdas remove the default underline and separator, so the
        // selected tab shows only through the text style in tabItemContent.
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.height(42.dp),
            indicator = {},
            divider = {}
        ) {
            pages.forEachIndexed { index, tabRowItem ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = { tabItemClick(coroutineScope, pagerState, index) },
                    modifier = Modifier
                        .background(Color.White)
                        .padding(top = 20.dp),
                    text = { tabItemContent(tabRowItem, pagerState, index) },
                )
            }
        }
        // This divider stands in for the suppressed TabRow divider, drawn 16 dp below the tabs.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            thickness = 1.dp,
            color = Theme.dividerColor
        )

        // Each page gets a plain Modifier, and the description and transcript pages stretch it to
        // fill the pager and scroll vertically.
        HorizontalPager(state = pagerState) { page ->
            // Renders the page index the pager supplies. An index
            // equal to pages.size would be out of range, so it falls back to the first tab.
            if (pages.size == page) {
                pages[0].screen(Modifier)
            } else {
                pages[page].screen(Modifier)
            }
        }
    }
}

/**
 * animateScrollToPage is a suspend call, so it runs in the composition-bound scope; the pager's
 * currentPage then changes and recomposes the tabs.
 */
private fun tabItemClick(coroutineScope: CoroutineScope, pagerState: PagerState, index: Int) {
    coroutineScope.launch { pagerState.animateScrollToPage(index) }
}

/**
 * The selected style goes to the tab whose index equals the pager's current page, and every other
 * tab gets the plain style.
 */
@Composable
private fun tabItemContent(tabRowItem: TabRowItem, pagerState: PagerState, index: Int) = Text(
    text = tabRowItem.title,
    style = if (pagerState.currentPage == index) Theme.playlistTabHeadersSelected else Theme.playlistTabHeaders
)

/** A tapped link goes to openContent(url, screen). */
@Composable
private fun descriptionContent(modifier: Modifier, state: MediaDetailedInfoState, openContent: (String, String) -> Unit) =
    Column(modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // The annotated and HTML forms of the description both go to EnrichedTextComposable, and
        // the link lambda adds the "Description" label.
        EnrichedTextComposable(annotatedText = state.annotatedDescription, htmlText = state.description) {
            openContent(it, "Description")
        }
    }

@Composable
private fun transcriptContent(modifier: Modifier, state: MediaDetailedInfoState, openContent: (String, String) -> Unit) =
    Column(modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // Same layout as the description page, except that links are labelled "Transcript" so
        // openContent can tell the two sources apart.
        EnrichedTextComposable(annotatedText = state.annotatedTranscript, htmlText = state.transcript) {
            openContent(it, "Transcript")
        }
    }
