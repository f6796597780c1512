/*
 * Draws every home-screen section from the current HomeViewState as a titled block inside one
 * lazy-list item. The class holds spacing values, the state holder and an openMedia callback, and
 * invoke reads state.value during composition, so the item recomposes when the sections change. A
 * section with exactly one media item becomes a wide card that logs the click and then opens the
 * media. Any other section is handed to MediaListRow along with openMedia and the screen and
 * section labels.
 */
package org.quatetra.android.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.quatetra.android.ui.compose.MediaListRow
import org.quatetra.android.ui.compose.SeriesMediaItem
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.view.base.MediaUIInterface
import org.quatetra.android.util.Logger
import org.quatetra.android.util.SubscriptionLevel
import org.quatetra.android.viewmodel.HomeViewState

internal class HomeSectionItem(
    private val sectionSpacing: Dp,
    private val state: State<HomeViewState>,
    private val horizontalPaddingMedium: Dp,
    private val verticalPaddingSmall: Dp,
    private val horizontalPaddingSmall: Dp,
    private val openMedia: (MediaUIInterface) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The bottom padding here and each section's top padding together put sectionSpacing
        // before every section and once more after the last one.
        Column(modifier = Modifier.padding(bottom = sectionSpacing)) {
            // An empty sections list leaves only the outer bottom padding.
            state.value.sections.forEach { model ->
                Column(modifier = Modifier.padding(top = sectionSpacing)) {
                    Text(
                        text = model.title,
                        modifier = Modifier.fillMaxWidth().padding(
                            start = horizontalPaddingMedium,
                            end = horizontalPaddingMedium,
                            bottom = verticalPaddingSmall
                        ),
                        style = Theme.homeHeaders
                    )
                    // A section with a single item is shown as one large card instead of a row
                    if (model.mediaList.size == 1) {
                        // first() cannot throw here because the size check above guarantees one
                        // element.
                        val firstMedia = model.mediaList.first()
                        SeriesMediaItem(
                            modifier = Modifier.padding(horizontal = horizontalPaddingMedium),
                            coverModifier = Modifier.aspectRatio(1.7777777777777778f),
                            textModifier = Modifier.fillMaxWidth(),
                            textStyle = Theme.homeTitles,
                            isLockedContent = SubscriptionLevel.isProducerOrHigher(firstMedia),
                            media = firstMedia
                        ) {
                            // The event is tracked before openMedia runs, so it is recorded even
                            // if opening the media leaves the screen.
                            Logger.trackEvent(
                                "Media Item Clicked",
                                mapOf(
                                    "Screen" to "Home Screen",
                                    "Section" to model.title,
                                    "Prismic Playlist Id" to firstMedia.mediaId(),
                                    "Playlist Title" to firstMedia.title()
                                )
                            )
                            openMedia(firstMedia)
                        }
                    } else {
                        // This branch also takes sections with zero items, since only a size of
                        // exactly 1 picks the card. Covers and text are fixed at 250.dp wide.
                        MediaListRow(
                            outerHorizontalPadding = horizontalPaddingMedium,
                            innerHorizontalPadding = horizontalPaddingSmall,
                            coverWidth = 250.dp,
                            textWidth = 250.dp,
                            textStyle = Theme.homeTitles,
                            mediaList = model.mediaList,
                            openMedia = openMedia,
                            screenLog = "Home Screen",
                            sectionLog = model.title
                        )
                    }
                }
            }
        }
    }
}
