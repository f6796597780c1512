/*
 * Renders the podcast play button's label as an inline icon followed by text, both chosen from
 * playback state and the current media. The text reads pause only when playback is running and its
 * id matches the shown MediaModel's id. Otherwise it offers continue or start listening, depending
 * on the view state's startedListening. The icon uses the same id test but ignores
 * startedListening. The RowScope receiver means it is invoked inside a Row.
 */
package org.quatetra.android.podcast.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.sp
import org.quatetra.android.R
import org.quatetra.android.model.MediaModel
import org.quatetra.android.states.PlaybackState
import org.quatetra.android.states.PodcastViewState
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.viewmodel.MediaViewModel

internal class PodcastButtonContent(
    private val playbackState: State<PlaybackState>,
    private val mediaViewModel: MediaViewModel,
    private val mediaCollectionState: State<PodcastViewState>
) {
    @Composable
    operator fun RowScope.invoke() {
        // If the media is not a MediaModel, the safe cast yields null, and the test only matches
        // when the playback id is null as well.
        val playText = if (playbackState.value.isPlaying
            && (mediaViewModel.media.value as? MediaModel)?.id == playbackState.value.id
        ) {
            stringResource(id = R.string.pause)
        } else if (mediaCollectionState.value.startedListening) {
            stringResource(id = R.string.continue_listening)
        } else {
            stringResource(id = R.string.start_listening)
        }
        val text = buildAnnotatedString {
            // The "iconId" key must match the key in the inlineContent map below so that Text can
            // put the icon in this slot.
            appendInlineContent("iconId")
            // The two spaces separate the 16sp icon from the label.
            append("  " + playText)
        }
        val formattedText =  mapOf(
            Pair(
                "iconId",
                InlineTextContent(
                    Placeholder(
                        width = 16.sp,
                        height = 16.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                    )
                ) {
                    // For example, if id "a" is playing while the shown media has id "b", the play
                    // icon appears, the same as when nothing plays.
                    val painter =
                        if (playbackState.value.isPlaying) {
                            if ((mediaViewModel.media.value as? MediaModel)?.id == playbackState.value.id) {
                                painterResource(id = R.drawable.ic_pause)
                            } else {
                                painterResource(id = R.drawable.ic_play)
                            }
                        } else {
                            painterResource(id = R.drawable.ic_play)
                        }
                    Icon(
                        painter = painter,
                        contentDescription = stringResource(id = R.string.play_or_pause),
                        tint = Theme.podcastPlaylistButtonText.color
                    )
                }
            )
        )
        Text(text = text, modifier = Modifier, inlineContent = formattedText, style = Theme.podcastPlaylistButtonText)
    }
}
