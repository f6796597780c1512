/*
 * Draws one pager page of a section as an expanded video card for a single playlist. The colors,
 * section, view model and nav controller are all fixed when the class is built. The PagerScope
 * extension Page uses the page index to read one playlist and pass its fields to the card. Its
 * click handler is an UpdateAndNavigate1, which hands the playlist id and a playlist navigation
 * action to the view model.
 */
package org.quatetra.android.ui.screen

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerScope
import org.quatetra.android.model.SectionModel
import org.quatetra.android.ui.compose.ExpandedDescriptionVideoItem
import org.quatetra.android.ui.theme.bullet
import org.quatetra.android.ui.theme.progressRedder
import org.quatetra.android.viewmodel.PlaylistViewModel

@ExperimentalAnimationApi
@ExperimentalPagerApi
class PlaylistPage(
    private val section: SectionModel,
    private val backgroundColor: Color,
    private val headerTextColor: Color,
    private val textBlockBackgroundColor: Color,
    private val titleTextColor: Color,
    private val subtitleTextColor: Color,
    private val epsTextColor: Color,
    private val playlistViewModel: PlaylistViewModel,
    private val navController: NavController
) {

    @Composable
    fun PagerScope.Page(
        index: Int
    ) {
        // The pager index selects the playlist directly, so every page index the pager asks for
        // must be a valid position in section.playlists.
        val playlist = section.playlists[index]
        val currentVideo = playlist.currentVideo

        // The episode number is the 1-based position of currentVideo in videos, so the third video
        // shows 3. A null or absent currentVideo makes indexOf return -1 and shows 0. A missing
        // video length also falls back to 0.
        ExpandedDescriptionVideoItem(
            playListCardModifier = Modifier.padding(
                horizontal = 22.dp
            ),
            playListCardBackgroundColor = backgroundColor,
            overlappingRowColor = null,
            playListTimeTextColor = headerTextColor,
            playListCardImage = playlist.image,
            textBlockBackgroundColor = textBlockBackgroundColor,
            playListCardTitle = playlist.title,
            playListTitleTextColor = titleTextColor,
            playListAuthor = null,
            playListAuthorTextColor = subtitleTextColor,
            playListCardCurrentEps = playlist.videos.indexOf(playlist.currentVideo) + 1,
            playListCardMaxEps = playlist.videos.size,
            videoIndexTextColor = epsTextColor,
            currentVideoLengthSeconds = currentVideo?.video_length_seconds ?: 0,
            currentPlayedSeconds = playlist.percentage,
            playListCardPercentIndicationColor = progressRedder,
            playListDotColor = bullet,
            onCardClicked = UpdateAndNavigate1(
                playlistViewModel,
                playlist,
                navController
            )
        )
    }
}
