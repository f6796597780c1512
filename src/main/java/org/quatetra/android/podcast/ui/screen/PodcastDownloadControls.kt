/*
 * Draws a two-option toggle between the all and downloaded episode lists, with a rounded highlight
 * that slides and resizes under whichever option the shared showAllEpisodes flag selects. The
 * caller owns that flag as MutableState, so the click callbacks and the surrounding screen share
 * one value. Each option's enabled state is read from the passed-in states on every recomposition.
 */
package org.quatetra.android.podcast.ui.screen

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import org.quatetra.android.R
import org.quatetra.android.states.PodcastViewState
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.podcastEpisodeDownload

class PodcastDownloadControls(
    private val showAllEpisodes: MutableState<Boolean>,
    private val networkConnectionAvailable: State<Boolean>,
    private val mediaCollectionState: State<PodcastViewState>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The highlight starts at 4 dp when showing all and at 64 dp otherwise, which puts it
        // under the first or the second button; tween(500, 50) animates over 500 ms after a 50 ms
        // delay.
        val offsetX by animateDpAsState(
            if (showAllEpisodes.value) 4.dp else 64.dp,
            tween(500, 50),
            label = stringResource(
                id = if (showAllEpisodes.value) R.string.all else R.string.downloaded
            )
        )
        // The width fits the selected label: 60 dp for the short all option and 130 dp for
        // downloaded. It uses the same timing as the offset, so both change together.
        val width by animateDpAsState(
            if (showAllEpisodes.value) 60.dp else 130.dp,
            tween(500, 50),
            label = stringResource(
                id = if (showAllEpisodes.value) R.string.all else R.string.downloaded
            )
        )
        // Box draws its children in order, so the Surface stays behind the buttons in the Row.
        Box(contentAlignment = Alignment.TopStart) {
            //BACKGROUND OF BUTTONS
            Surface(
                modifier = Modifier
                    .padding(start = offsetX, top = 4.dp)
                    .widthIn(min = width)
                    .heightIn(min = 30.dp),
                shape = RoundedCornerShape(20.dp),
                color = podcastEpisodeDownload
            ) {
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Transparent containers, whether enabled or disabled, let the sliding Surface
                // show through as the only highlight.
                val allButtonColors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent,
                    disabledContainerColor = Color.Transparent
                )
                val buttonElevation = ButtonDefaults.buttonElevation(
                    defaultElevation = 0.dp
                )
                //ALL/DOWNLOADED BUTTONS
                Button(
                    onClick = remember(key1 = showAllEpisodes) { ShowAllEpisodes(showAllEpisodes) },
                    enabled = networkConnectionAvailable.value,
                    colors = allButtonColors,
                    elevation = buttonElevation
                ) { AllListText() }

                // Both callbacks are remembered with the state object as the key, so each is built
                // once and rebuilt only if a different MutableState is passed in.
                Button(
                    onClick = remember(key1 = showAllEpisodes) { HideAllEpisodes(showAllEpisodes) },
                    enabled = mediaCollectionState.value.downloadedEnabled,
                    colors = allButtonColors,
                    elevation = buttonElevation
                ) {
                    // The style follows downloadedEnabled, so the label looks disabled whenever
                    // the button is disabled.
                    Text(
                        text = stringResource(id = R.string.downloaded),
                        style = if (mediaCollectionState.value.downloadedEnabled) Theme.podcastPlaylistSeasonsText else Theme.podcastPlaylistDisabledDownloadedText
                    )
                }
            }
        }
    }
}

/**
 * Label for the all button, always in the seasons text style whatever the button's enabled state.
 */
@Composable
private fun AllListText() = Text(text = stringResource(id = R.string.all), style = Theme.podcastPlaylistSeasonsText)
