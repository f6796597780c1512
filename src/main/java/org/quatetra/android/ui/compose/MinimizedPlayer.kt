/*
 * Renders a collapsible mini player bar with the current item's cover, title, a play/pause
 * control, a close control and a thin progress line, all driven by the player view model's
 * playback state. The bar shows only while the state's mini player flag is set and the title is
 * not blank. Tapping the bar passes the current media and collection id to the media view model,
 * then opens the podcast or playlist screen depending on the collection type. Closing stops
 * playback, hides the bottom sheet and, outside those two screens, clears both view models.
 */
package org.quatetra.android.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import org.quatetra.android.R
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.miniplayerProgressBackground
import org.quatetra.android.ui.theme.miniplayerProgressColor
import org.quatetra.android.util.Logger
import org.quatetra.android.viewmodel.MediaViewModel
import org.quatetra.android.viewmodel.PlayerViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MinimizedPlayer(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    playerViewModel: PlayerViewModel,
    mediaViewModel: MediaViewModel,
    playerSheetState: BottomSheetScaffoldState
) {
    // Scope tied to this composable; click callbacks are not coroutines, so it is used to launch
    // the suspend hide and expand calls on the sheet.
    val coroutineScope = rememberCoroutineScope()
    // Needed only to turn the 60 dp enter offset into pixels for the slide animation.
    val density = LocalDensity.current
    // Collecting as state recomposes this function on each emission; state is a snapshot, so the
    // click lambdas below see the values from the latest recomposition.
    val state = playerViewModel.playbackViewState.collectAsState().value

    // Steps run in order: flag off, playback stopped, then the sheet hide is launched without
    // waiting, so the route check and clearing below run before the hide animation ends.
    val closeAndStopPlayback: () -> Unit = {
        playerViewModel.toggleMiniPlayer(false)
        playerViewModel.stopPlayback()
        coroutineScope.launch { playerSheetState.bottomSheetState.hide() }

        // clear media and collection unless the playlist or podcast screen is open
        if (!(navController.currentDestination?.route == "PlaylistScreen" || navController.currentDestination?.route == "PodcastScreen")) {
            // Reached when the route is neither "PlaylistScreen" nor "PodcastScreen"; a null
            // current destination also counts as neither, so both view models are cleared.
            mediaViewModel.clear()
            playerViewModel.clear()
        }
    }

    // Both conditions must hold; for example, displayMiniPlayer true with a title of only spaces
    // keeps the bar hidden. The enter slide starts 60 dp below, the height of the row, while
    // expanding from the bottom.
    AnimatedVisibility(
        visible = state.displayMiniPlayer && state.title.isNotBlank(),
        enter = slideInVertically(initialOffsetY = { with(density) { 60.dp.roundToPx() } }) + expandVertically(
            expandFrom = Alignment.Bottom
        ),
        exit = slideOutVertically() + shrinkVertically()
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = modifier
                    .background(Theme.miniplayerBackgroundColor)
                    .height(60.dp)
                    .fillMaxWidth()
                    .clickable {
                        // Starts with the screen key; each branch adds exactly one destination key
                        // before the map is sent at the end of the handler.
                        val analyticsData = mutableMapOf(
                            Pair("Screen", "Miniplayer")
                        )
                        // The comparison with true makes a null collection fall into the playlist
                        // branch.
                        if (playerViewModel.mediaCollection?.isPodcast() == true) {
                            analyticsData["Destination"] = "Podcast Screen"
                            // The id is taken from the state captured at this recomposition, not
                            // read again when navigateAction runs.
                            val mediaId = state.id
                            // A null collection id becomes an empty string. The trailing lambda is
                            // handed to updateMediaAndId, which decides when it runs; it hides the
                            // mini player, expands the sheet and navigates.
                            mediaViewModel.updateMediaAndId(
                                newMedia = playerViewModel.media,
                                newId = playerViewModel.mediaCollection?.id.orEmpty(),
                                currentMediaId = mediaId
                            ) {
                                playerViewModel.toggleMiniPlayer(false)
                                coroutineScope.launch { playerSheetState.bottomSheetState.expand() }
                                // only navigate to podcast screen if we are not already there
                                if (navController.currentDestination?.route != "PodcastScreen") {
                                    // launchSingleTop keeps a second copy of the screen off the
                                    // back stack, and restoreState brings back its saved state if
                                    // it had any.
                                    navController.navigate("PodcastScreen") {
                                        launchSingleTop = true
                                        restoreState = true
                                    }
                                }
                            }
                        } else {
                            // In this branch the mini player flag and the sheet are left
                            // unchanged. navigateAction is null when the playlist screen is already
                            // current, so nothing runs after the update.
                            analyticsData["Destination"] = "Playlist Screen"
                            mediaViewModel.updateMediaAndId(
                                newMedia = playerViewModel.media,
                                newId = playerViewModel.mediaCollection?.id.orEmpty(),
                                navigateAction = if (navController.currentDestination?.route != "PlaylistScreen") {
                                    {
                                        navController.navigate("PlaylistScreen") {
                                            launchSingleTop = true
                                            restoreState = true
                                        }
                                    }
                                } else null
                            )
                        }
                        // Sent on every tap in either branch, right after updateMediaAndId
                        // returns.
                        Logger.trackEvent("Navigation Item Clicked", analyticsData)

                    },
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
            ) {
                // At a 56 dp height the 16/11 ratio gives a width of about 81.5 dp (56 × 16 / 11);
                // the padding adds 24 dp across. The placeholder shows until the cover loads.
                AsyncImage(
                    model = state.cover,
                    contentDescription = state.title + " cover",
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp)
                        .height(56.dp)
                        .aspectRatio(ratio = (16 / 11f))
                        .clip(RoundedCornerShape(4.dp)),
                    placeholder = painterResource(R.drawable.img_placeholder_hor),
                    contentScale = ContentScale.Crop
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp)
                        .height(56.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The 96 dp end padding keeps the title clear of the two 16 dp icons placed 56
                    // dp and 12 dp from the end, so long titles are ellipsized after up to three
                    // lines instead of running under them.
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(end = 96.dp),
                        text = state.title,
                        style = Theme.miniPlayerTitle,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,

                        )
                    // The drawable comes from the state, so the same icon slot swaps between play
                    // and pause images as playback changes. Taps are ignored while preparingPlayer
                    // is set in the snapshot from the last recomposition.
                    Icon(
                        painter = painterResource(id = state.actionDrawable),
                        contentDescription = stringResource(R.string.play_icon),
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 56.dp)
                            .size(16.dp)
                            .clickable {
                                if (!state.preparingPlayer) {
                                    playerViewModel.playOrPause()
                                }
                            },
                        tint = Theme.miniplayerIconTint,
                    )
                    // Shares the close path with nothing else in this composable; all stop, hide
                    // and clear logic lives in closeAndStopPlayback.
                    Icon(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = stringResource(R.string.close),
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 12.dp)
                            .size(16.dp)
                            .clickable { closeAndStopPlayback() },
                        tint = Theme.miniplayerIconTint
                    )
                }
            }
            // The progress lambda reads state.progress, which the Material3 indicator treats as a
            // fraction from 0 to 1. With a transparent track, the background modifier colour fills
            // the unplayed part of the 2 dp line.
            LinearProgressIndicator(
                progress = { state.progress },
                modifier = Modifier
                    .background(miniplayerProgressBackground)
                    .fillMaxWidth()
                    .height(2.dp),
                color = miniplayerProgressColor,
                trackColor = Color.Transparent // Transparent to remove the background
            )
        }
    }
}
