/*
 * Builds the home screen as a pull-to-refresh list driven by HomeViewModel's homeViewState: a
 * featured item, a section block from HomeSectionItem, then one header and horizontal row per book
 * group. On first composition Home resets the comment, media and search view models, syncs the
 * mini player with playback, and goes to DownloadScreen when offline. A pull calls
 * homeViewModel.refreshContent(true), and LoadingComposable gets loaded = false while refreshing
 * is true. Taps are passed to openMedia or loadBookOrParsha, so the caller decides where content
 * opens. A String extension turns a color string into a packed Compose color value.
 */
package org.quatetra.android.ui.screen

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import org.quatetra.android.model.SectionBookModel
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.ui.compose.LoadingComposable
import org.quatetra.android.ui.compose.SeriesMediaItem
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.colorJob
import org.quatetra.android.ui.view.base.MediaUIInterface
import org.quatetra.android.util.Logger
import org.quatetra.android.viewmodel.CommentViewModel
import org.quatetra.android.viewmodel.HomeViewModel
import org.quatetra.android.viewmodel.MediaViewModel
import org.quatetra.android.viewmodel.PlayerViewModel
import org.quatetra.android.viewmodel.SearchViewModel

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Home(
    navController: NavController,
    homeViewModel: HomeViewModel,
    commentViewModel: CommentViewModel,
    mediaViewModel: MediaViewModel,
    playerViewModel: PlayerViewModel,
    searchViewModel: SearchViewModel,
    openMedia: (MediaUIInterface) -> Unit,
    loadBookOrParsha: (SectionBookModel) -> Unit,
) {
    // The effect below is keyed on Unit and runs once per entry into composition, so
    // toggleMiniPlayer sees isPlaying as it was then. Later playback changes recompose this screen
    // but do not call it again.
    val playbackState = playerViewModel.playbackViewState.collectAsState().value
    LaunchedEffect(Unit) {
        Logger.trackEvent("Home Screen View")
        playerViewModel.toggleMiniPlayer(playbackState.isPlaying)
        commentViewModel.clear()
        mediaViewModel.clear()
        searchViewModel.clear()
        // Only an explicit false navigates. The check runs once with the effect, so losing the
        // connection later does not redirect from here.
        if (NetworkUtils.isConnected().value == false) {
            navController.navigate("DownloadScreen")
        }
    }

    val horizontalPaddingSmall = 8.dp
    val horizontalPaddingMedium = 12.dp
    val horizontalPaddingLarge = 16.dp
    val verticalPaddingSmall = 8.dp
    val sectionSpacing = 32.dp

    // Kept as the State holder rather than its value, so the remembered list lambda reads
    // state.value when items compose and picks up new data without being rebuilt.
    val state = homeViewModel.homeViewState.collectAsState()

    // The indicator's refreshing flag follows the view state, so it stays shown until the view
    // model clears refreshing after refreshContent(true).
    val pullRefreshState = rememberPullRefreshState(
        refreshing = state.value.refreshing,
        onRefresh = {
            homeViewModel.refreshContent(true)
        })
    LoadingComposable(
        loaded = state.value.refreshing.not()
    ) {
        Box(Modifier.pullRefresh(pullRefreshState)) {
            // The lambda is rebuilt only when one of these keys changes. The State object and the
            // padding constants stay the same across recompositions, so in practice only new
            // openMedia or loadBookOrParsha instances rebuild it.
            val listContent: LazyListScope.() -> Unit =
                remember(
                    state,
                    horizontalPaddingMedium,
                    openMedia,
                    sectionSpacing,
                    verticalPaddingSmall,
                    horizontalPaddingSmall,
                    horizontalPaddingLarge,
                    loadBookOrParsha,
                ) {
                    {
                        item {
                            // When featuredContent is null the item still exists but emits
                            // nothing, so the section block moves to the top.
                            state.value.featuredContent?.let { featuredContent ->
                                SeriesMediaItem(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = horizontalPaddingMedium),
                                    coverModifier = Modifier.aspectRatio(16 / 9f), //16:9
                                    textModifier = Modifier
                                        .fillMaxWidth()
                                        .padding(start = 4.dp),
                                    textStyle = Theme.homeTitles,
                                    media = featuredContent,
                                    onClick = {
                                        Logger.trackEvent(
                                            "Media Item Clicked", mapOf(
                                                "Screen" to "Home Screen",
                                                "Section" to "Hero",
                                                "Prismic Playlist Id" to featuredContent.mediaId(),
                                                "Playlist Title" to featuredContent.title(),
                                            )
                                        )
                                        openMedia(featuredContent)
                                    },
                                )
                            }
                        }
                        // HomeSectionItem returns an extension function, which is applied to this
                        // item's scope so its content renders inside the item.
                        item {
                            HomeSectionItem(
                                sectionSpacing,
                                state,
                                horizontalPaddingMedium,
                                verticalPaddingSmall,
                                horizontalPaddingSmall,
                                openMedia
                            )(this)
                        }
                        // Each book group becomes one list item holding its header and row. For
                        // example, two groups give four items in all, after the hero and section
                        // items.
                        state.value.books.forEach { book ->
                            item {
                                Text(
                                    text = book.title,
                                    modifier = Modifier.padding(horizontal = horizontalPaddingMedium),
                                    style = Theme.homeHeaders
                                )
                                LazyRow {
                                    // The row is built by index. SectionBookItemContent gets the
                                    // whole list, the parent group and the index it, and picks its
                                    // entry from them.
                                    items(book.books.size) {
                                        SectionBookItemContent(
                                            book.books,
                                            book,
                                            horizontalPaddingMedium,
                                            horizontalPaddingSmall,
                                            verticalPaddingSmall,
                                            loadBookOrParsha
                                        )(this, it)
                                    }
                                }
                            }
                        }
                    }
                }

            // The list fills the Box and is drawn first, so the indicator declared after it paints
            // on top.
            LazyColumn(
                modifier = Modifier
                    .background(Theme.background)
                    .fillMaxSize(),
                content = listContent,
            )
            // Shares pullRefreshState with the Box modifier, so the indicator tracks the drag and
            // the refreshing flag together.
            PullRefreshIndicator(
                refreshing = state.value.refreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
                contentColor = Theme.textColor,
            )
        }
    }
}

/**
 * Falls back to colorJob when parseColor rejects the string, for example a malformed hex
 * value. The result is Compose's packed ULong color read as a Long, so an opaque color such as
 * "#FF0000" gives a negative number.
 */
fun String.getColor(): Long =
    try {
        // parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and returns an ARGB Int,
        // which the Compose Color constructor wraps. A missing alpha byte is treated as fully
        // opaque.
        Color(AndroidColor.parseColor(this)).value.toLong()
    } catch (e: Exception) {
        // parseColor signals bad input with IllegalArgumentException, which this catch covers, so
        // any unparseable string yields colorJob's packed value instead of throwing.
        colorJob.value.toLong()
    }
