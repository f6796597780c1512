/*
 * Builds the podcast screens in Compose: a page that lists a podcast and its episodes, a player
 * that slides over it, and the row drawn for each episode. Data flows one way. StateFlows from
 * MediaViewModel, PlayerViewModel and NetworkUtils are collected into Compose State, and taps go
 * back as view model calls such as updateCurrentEpisode, prepareAndPlay or playOrPause.
 * PodcastScreen builds one playPause lambda and passes it down, so the page button and the episode
 * rows start playback the same way. Two BottomSheetScaffoldStates are shared: the player sheet,
 * moved only from code, and a details sheet opened from info buttons through coroutine helpers.
 */
package org.quatetra.android.podcast.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import org.quatetra.android.podcast.ui.compose.OutlinedDropdown
import kotlinx.coroutines.launch
import org.quatetra.android.R
import org.quatetra.android.extensions.findActivity
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.podcast.ui.compose.DragProgressBar
import org.quatetra.android.states.EpisodeState
import org.quatetra.android.states.MediaDetailedInfoState
import org.quatetra.android.states.PlaybackState
import org.quatetra.android.states.PodcastPlayerState
import org.quatetra.android.states.PodcastViewState
import org.quatetra.android.ui.compose.CircularProgressIcon
import org.quatetra.android.ui.compose.DropdownItem
import org.quatetra.android.ui.compose.LoadingComposable
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.podcastEpisodeSelectedBackgroundLight
import org.quatetra.android.ui.theme.podcastInfo
import org.quatetra.android.ui.theme.podcastLight
import org.quatetra.android.ui.theme.podcastSeasonBorder
import org.quatetra.android.ui.theme.podcastTimerLight
import org.quatetra.android.util.Logger
import org.quatetra.android.util.share
import org.quatetra.android.viewmodel.MediaViewModel
import org.quatetra.android.viewmodel.PlayerViewModel

/**
 * Top-level podcast page. It starts the fetch, hands its content to a loading gate, and then shows
 * the page as the body of a scaffold whose sheet holds the player. The caller owns both sheet
 * states, so the same state objects reach the player sheet content, the page and the episode rows.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PodcastScreen(
    mediaViewModel: MediaViewModel,
    playerViewModel: PlayerViewModel,
    detailsSheetState: BottomSheetScaffoldState,
    playerSheetState: BottomSheetScaffoldState
) {
    // Scope tied to this composable. Sheet expansion is a suspend call, so click handlers launch
    // it here; they can't call it directly.
    val coroutineScope = rememberCoroutineScope()
    // Connectivity is collected as State, so the page recomposes when NetworkUtils reports a
    // change.
    val networkConnectionAvailable = NetworkUtils.networkConnectionAvailable.collectAsState()

    // Starts from the network flag as read at first composition. remember has no key, so later
    // connectivity changes don't reset it; only writes to this MutableState change it. Example:
    // opened offline, it starts false.
    val showAllEpisodes = remember {
        mutableStateOf(networkConnectionAvailable.value)
    }

    val mediaCollectionState: State<PodcastViewState> =
        mediaViewModel.podcastViewState.collectAsState()
    val playbackState: State<PlaybackState> =
        playerViewModel.playbackViewState.collectAsState()

    // Shared play handler; nothing happens while media is null. If the current media is the one
    // playing, it toggles through playOrPause. Otherwise it marks that media as the current
    // episode and asks the player to prepare and play it, passing the media collection along.
    // Example: the current episode is paused, so isPlaying is false and the handler takes the
    // prepareAndPlay path, not playOrPause.
    val playPause: (Boolean) -> Unit = { forcePlay ->
        mediaViewModel.media.value?.let { media ->
            if (playbackState.value.isPlaying && playbackState.value.id == media.id) {
                playerViewModel.playOrPause()
            } else {
                // When forcePlay is false the player sheet is opened as well. The launch returns
                // at once, so playback is requested below without waiting for the sheet animation.
                if (!forcePlay) {
                    coroutineScope.launch {
                        expandPlayerSheet(playerSheetState)
                    }
                }

                mediaViewModel.updateCurrentEpisode(media.id)
                playerViewModel.prepareAndPlay(
                    media,
                    mediaViewModel.mediaCollection.value,
                    forcePlay
                )
            }
        }
    }

    // Keyed on Unit, so the fetch runs once when PodcastScreen enters composition, not on each
    // recomposition. Leaving and coming back fetches again.
    LaunchedEffect(Unit) {
        mediaViewModel.fetchPodcast()
    }

    // The tracking effect and the scaffold sit inside the content lambda handed to
    // LoadingComposable, together with the loaded flag from the collected podcast state.
    LoadingComposable(loaded = mediaCollectionState.value.loaded) {

        // Keyed on Unit inside the content lambda, so it fires when that content first composes,
        // not when PodcastScreen does. The State object is passed rather than its value, so the
        // tracker reads playback as it is at the moment it runs.
        LaunchedEffect(Unit) {
            trackPodcastScreenView(playbackState, playerSheetState, mediaViewModel, playerViewModel)
        }

        // Peek height 0, an empty drag handle and disabled swiping leave the player sheet fully
        // hidden with no gesture to open it. It moves only when code calls the expand or hide
        // helpers on playerSheetState.
        BottomSheetScaffold(
            sheetContent = { with(PodcastPlayerSheetContent(mediaViewModel, playerViewModel, detailsSheetState, playerSheetState)) { invoke() } },
            modifier = Modifier.fillMaxSize(),
            scaffoldState = playerSheetState,
            sheetPeekHeight = 0.dp,
            sheetShape = RectangleShape,
            sheetDragHandle = {},
            sheetSwipeEnabled = false,
            containerColor = Theme.background
        ) {
            // The page is the scaffold body, so it stays under the player sheet. It receives the
            // same playPause lambda and shared state objects.
            sheetDetailsContent(
                mediaCollectionState,
                playbackState,
                playPause,
                mediaViewModel,
                showAllEpisodes,
                networkConnectionAvailable,
                coroutineScope,
                detailsSheetState
            )
        }
    }
}

/**
 * The podcast page under the player sheet: cover, title, authors, sponsor and description, the
 * play button with the share/download menu, the season picker, the all/downloaded switch and the
 * episode list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun sheetDetailsContent(
    mediaCollectionState: State<PodcastViewState>,
    playbackState: State<PlaybackState>,
    playPause: (Boolean) -> Unit,
    mediaViewModel: MediaViewModel,
    showAllEpisodes: MutableState<Boolean>,
    networkConnectionAvailable: State<Boolean>,
    coroutineScope: CoroutineScope,
    detailsSheetState: BottomSheetScaffoldState
) {
    // The value is read here for the header fields. Children get mediaCollectionState itself, so
    // they read it on their own.
    val state = mediaCollectionState.value
    // Open flag for the overflow menu. The open handler, the close handler and the menu items all
    // receive this same MutableState.
    val isContextMenuExpanded = remember { mutableStateOf(false) }
    // Everything, the episode list included, sits in one vertical scroll, so the header scrolls
    // away with the episodes.
    Column(Modifier.fillMaxSize().background(Theme.background).verticalScroll(rememberScrollState())) {
        AsyncImage(
            model = state.cover,
            contentDescription = stringResource(R.string.podcast_cover),
            contentScale = ContentScale.Crop,
            placeholder = painterResource(R.drawable.img_placeholder_vert),
            modifier = Modifier.padding(16.dp).size(160.dp).clip(RoundedCornerShape(10.dp))
        )
        Text(modifier = Modifier.padding(horizontal = 16.dp), text = state.podcastTitle, style = Theme.podcastPlaylistTitleText)
        Text(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 8.dp),
            text = (listOf(stringResource(R.string.podcast)) + state.authors).joinToString(" • "),
            style = Theme.podcastPlaylistPodcastText
        )
        // The sponsor line is drawn only when a sponsor is set; a null sponsor leaves no gap.
        state.sponsor?.let {
            Text(modifier = Modifier.padding(horizontal = 16.dp), text = it, style = Theme.podcastPlaylistPodcastText)
        }
        Text(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp),
            text = state.description,
            style = Theme.podcastPlaylistPodcastDescriptionText
        )
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The click handler comes from PlayPauseClick, built from playbackState and the shared
            // playPause lambda.
            Button(
                onClick = PlayPauseClick(playbackState, playPause),
                colors = ButtonDefaults.buttonColors(containerColor = podcastInfo)
            ) {
                // Button content has a row scope as receiver. this@Button passes that receiver to
                // the helper's invoke, so its label and icon are laid out inside the button.
                with(PodcastButtonContent(playbackState, mediaViewModel, mediaCollectionState)) { this@Button.invoke() }
            }
            // The Box anchors the DropdownMenu to the overflow icon, so the menu opens next to it.
            Box {
                Icon(
                    modifier = Modifier.padding(start = 16.dp).clickable(onClick = OpenContextMenu(isContextMenuExpanded)),
                    painter = painterResource(R.drawable.ic_more_horiz),
                    contentDescription = stringResource(R.string.show_more),
                    tint = podcastLight
                )
                DropdownMenu(
                    expanded = isContextMenuExpanded.value,
                    onDismissRequest = CloseContextMenu(isContextMenuExpanded),
                    modifier = Modifier.background(Theme.background)
                ) {
                    // LocalContext is read during composition because menu click handlers run
                    // outside composition. this@DropdownMenu hands the menu's column scope to the
                    // items' invoke.
                    with(ContextMenuItems(state.downloadedEnabled, LocalContext.current, mediaViewModel, isContextMenuExpanded)) {
                        this@DropdownMenu.invoke()
                    }
                }
            }
        }
        // The season picker appears only when the podcast has seasons. A choice goes back to the
        // view model through UpdateSelectedSeason.
        if (state.seasons.isNotEmpty()) {
            OutlinedDropdown(
                Modifier.padding(horizontal = 16.dp).fillMaxWidth().height(40.dp),
                state.selectedSeason,
                state.seasons,
                UpdateSelectedSeason(mediaViewModel)
            )
        }
        Box(Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
            // PodcastDownloadControls(...) builds a value that the trailing () invokes right away,
            // inside this padded Box.
            PodcastDownloadControls(showAllEpisodes, networkConnectionAvailable, mediaCollectionState)()
        }
        HorizontalDivider(color = podcastSeasonBorder)
        // Besides the collection state, the list receives showAllEpisodes, the shared play
        // handler, the scope and the details sheet state.
        PodcastEpisodeList(
            mediaCollectionState,
            showAllEpisodes,
            mediaViewModel,
            playbackState,
            playPause,
            coroutineScope,
            detailsSheetState
        )
    }
}

/**
 * One row of the episode list: a title with a progress icon, a description, a date line and an
 * info button. Tapping the row selects the episode and toggles an action bar with share,
 * play/pause and download or delete. scrollToSelected is handed to the scroll helper when the row
 * first composes.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PodcastEpisode(
    mediaViewModel: MediaViewModel,
    episode: EpisodeState,
    playbackState: PlaybackState,
    scrollToSelected: Boolean = false,
    onInfoClick: () -> Unit,
    playPause: () -> Unit
) {
    // Two requesters: one bound to the whole episode column and one to the action bar row, so each
    // can be scrolled into view on its own.
    val bringPlayerIntoViewRequester = remember { BringIntoViewRequester() }
    val bringEpisodeIntoViewRequester = remember { BringIntoViewRequester() }
    val coroutineScope = rememberCoroutineScope()
    // Open flag for this row's action bar. It is remembered, so it survives recompositions but
    // resets when the row leaves composition.
    var actionBarVisible by remember {
        mutableStateOf(false)
    }

    // Written during composition: a row that is not selected has its bar closed. A bar therefore
    // stays open only while its episode is selected.
    if (!episode.selected) {
        actionBarVisible = false
    }

    // Detail-loading state from the view model. While it reports not loaded, a spinner sits over
    // the action bar icons.
    val mediaDetailedInfoState: MediaDetailedInfoState =
        mediaViewModel.mediaDetailedInfoState.collectAsState().value

    Column(
        Modifier
            .fillMaxWidth()
            .bringIntoViewRequester(bringEpisodeIntoViewRequester)
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .background(if (episode.selected) podcastEpisodeSelectedBackgroundLight else Color.Transparent)
                .clickable {
                    // Toggles the bar and selects this episode. Tapping a selected row with an
                    // open bar closes the bar but keeps the selection. Tapping another row opens
                    // that row's bar, and the previously selected row closes its own bar when it
                    // recomposes unselected.
                    actionBarVisible = !actionBarVisible
                    mediaViewModel.updateCurrentEpisode(episode.id)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                Modifier.weight(0.8f)
            ) {
                // Watched episodes dim all three text lines to 60 percent opacity.
                val episodeWatchedAlpha = if (episode.watched) 0.6f else 1f

                // The title starts with an inline slot named iconId and then two spaces. The slot
                // is filled only when an inlineContent map supplies that same key.
                val episodeTitle = buildAnnotatedString {
                    appendInlineContent("iconId")
                    append("  ${episode.title}")
                }

                // With any progress, the title gets a 16 sp circular progress icon, which shows a
                // check once the episode is watched. With progress 0, the plain title text is
                // drawn instead.
                if (episode.progress > 0) {
                    val inlineContent = mapOf(
                        "iconId" to InlineTextContent(
                            Placeholder(
                                16.sp,
                                16.sp,
                                PlaceholderVerticalAlign.Center,
                            )
                        ) {
                            CircularProgressIcon(
                                circleDpSize = 16.dp,
                                watchProgress = episode.progress,
                                watchedIcon = if (episode.watched) {
                                    R.drawable.ic_check_circle
                                } else {
                                    R.drawable.ic_circle
                                }
                            )
                        })

                    Text(
                        modifier = Modifier
                            .alpha(episodeWatchedAlpha)
                            .padding(start = 16.dp, top = 18.dp),
                        text = episodeTitle,
                        inlineContent = inlineContent,
                        style = if (episode.selected) {
                            Theme.podcastPlaylistEpisodeSelectedTitleText
                        } else {
                            Theme.podcastPlaylistEpisodeTitleText
                        },
                    )
                } else {
                    Text(
                        modifier = Modifier
                            .alpha(episodeWatchedAlpha)
                            .padding(start = 16.dp, top = 18.dp),
                        text = episode.title,
                        style = if (episode.selected) {
                            Theme.podcastPlaylistEpisodeSelectedTitleText
                        } else {
                            Theme.podcastPlaylistEpisodeTitleText
                        },
                    )
                }

                // The description is capped at two lines with an ellipsis, so long texts add at
                // most two lines to the row.
                Text(
                    modifier = Modifier
                        .alpha(episodeWatchedAlpha)
                        .padding(
                            start = 16.dp,
                            top = 8.dp,
                            end = 8.dp
                        ),
                    maxLines = 2,
                    text = episode.shortDescription,
                    overflow = TextOverflow.Ellipsis,
                    style = Theme.podcastPlaylistEpisodeDescriptionText
                )

                // Status suffix priority: watched, then time left, then duration, then the bare
                // date. Example: an unwatched episode with timeLeft "12:30" gives "<date> • 12:30
                // LEFT". A blank timeLeft with duration "45:00" gives "<date> • 45:00".
                val episodeDetails = if (episode.watched) {
                    "${episode.date} • PLAYED"
                } else if (!episode.timeLeft.isBlank()) {
                    "${episode.date} • ${episode.timeLeft} LEFT"
                } else if (!episode.duration.isBlank()) {
                    "${episode.date} • ${episode.duration}"
                } else {
                    episode.date
                }

                Text(
                    modifier = Modifier
                        .alpha(episodeWatchedAlpha)
                        .padding(start = 16.dp, top = 8.dp, bottom = 18.dp),
                    text = episodeDetails,
                    style = Theme.podcastPlaylistEpisodeDateText
                )
            }

            // Weights 0.8 to 0.2 give the info icon a fifth of the row width. Its own clickable
            // takes the tap, so onInfoClick runs without toggling the bar.
            Icon(
                modifier = Modifier
                    .weight(0.2f)
                    .padding(start = 4.dp, end = 14.dp)
                    .clickable(onClick = onInfoClick),
                painter = painterResource(R.drawable.ic_info),
                contentDescription = stringResource(R.string.show_more),
                tint = podcastInfo,
            )
        }

        // Read in composition so the enter animation and the share handler below can use them.
        val context = LocalContext.current
        val density = LocalDensity.current

        // On enter, the bar slides in from 120 dp above its place while it grows from the top.
        // density turns dp into pixels: at density 2 the start offset is -240 px. On exit it uses
        // the default slide and shrink.
        AnimatedVisibility(
            visible = actionBarVisible,
            enter = slideInVertically(
                initialOffsetY = { with(density) { -120.dp.roundToPx() } }
            ) + expandVertically(expandFrom = Alignment.Top),
            exit = slideOutVertically() + shrinkVertically()
        ) {
            // Keyed on Unit inside the animated content, so it runs each time the bar appears and
            // scrolls the bar into view through its requester.
            LaunchedEffect(Unit) {
                coroutineScope.scrollBlueBarIntoView(bringPlayerIntoViewRequester)
            }

            Box(
                Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // A fixed 62 dp height and 100 dp side padding leave a middle band. SpaceBetween
                // spreads the three 34 dp icons across it.
                Row(
                    Modifier
                        .bringIntoViewRequester(bringPlayerIntoViewRequester)
                        .fillMaxWidth()
                        .height(62.dp)
                        .background(podcastInfo)
                        .padding(horizontal = 100.dp, vertical = 14.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // All three actions are disabled until episode.loaded is true, so taps before
                    // loading do nothing.
                    Icon(
                        modifier = Modifier
                            .size(34.dp)
                            .clickable(enabled = episode.loaded, onClick = ShareEpisodeAction(context, episode)),
                        painter = painterResource(R.drawable.ic_podcast_share),
                        contentDescription = stringResource(R.string.share),
                        tint = Color.White
                    )

                    // Shows pause only when this episode is the one playing. The click runs the
                    // playPause lambda handed in by the caller.
                    Icon(
                        modifier = Modifier
                            .size(34.dp)
                            .clickable(enabled = episode.loaded, onClick = playPause),
                        painter = painterResource(
                            if (playbackState.isPlaying && episode.id == playbackState.id) {
                                R.drawable.ic_podcast_pause
                            } else {
                                R.drawable.ic_podcast_play
                            }
                        ),
                        contentDescription = stringResource(R.string.play_or_pause),
                        tint = Color.White
                    )

                    // Sets this episode as current first, because deleteCurrentMedia and
                    // downloadCurrentMedia take no episode. A downloaded episode gets delete, any
                    // other gets download.
                    Icon(
                        modifier = Modifier
                            .size(34.dp)
                            .clickable(enabled = episode.loaded) {
                                mediaViewModel.updateCurrentEpisode(episode.id)
                                if (episode.downloaded) {
                                    mediaViewModel.deleteCurrentMedia()
                                } else {
                                    mediaViewModel.downloadCurrentMedia()
                                }
                            },
                        painter = painterResource(
                            if (episode.downloaded) {
                                R.drawable.ic_podcast_delete
                            } else {
                                R.drawable.ic_podcast_download
                            }
                        ),
                        contentDescription = stringResource(R.string.download),
                        tint = Color.White
                    )
                }

                // Qualified so it isn't resolved against the outer Column's scope
                androidx.compose.animation.AnimatedVisibility(
                    visible = !mediaDetailedInfoState.loaded,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // Centered over the icons while detailed info loads; it fades out once loaded
                    // is true.
                    CircularProgressIndicator(color = Color.White)
                }
            }
        }

        HorizontalDivider(color = podcastSeasonBorder)
    }

    // Runs once when the row enters composition. The scrollToSelected flag, the episode and the
    // column's requester go to the scroll helper.
    LaunchedEffect(Unit) {
        coroutineScope.launch {
            scrollWholeEpisodeIntoView(scrollToSelected, episode, bringEpisodeIntoViewRequester)
        }
    }
}

/**
 * Full player: cover, date, title, a link back to the episode list, and share, download and info
 * actions. Below them sit a draggable progress bar with times, then speed, rewind, play/pause and
 * forward controls.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterial3WindowSizeClassApi::class)
@Composable
fun PodcastPlayer(
    mediaViewModel: MediaViewModel,
    playerViewModel: PlayerViewModel,
    detailsSheetState: BottomSheetScaffoldState,
    playerSheetState: BottomSheetScaffoldState
) {
    // Sends one screen-view event each time this enters composition, with the current media's id
    // and title. Nothing is sent while media is null.
    LaunchedEffect(Unit) {
        mediaViewModel.media.value?.let {
            Logger.trackEvent(
                "Podcast Player Screen View",
                mapOf(
                    Pair("Prismic Podcast Player Id", it.id),
                    Pair("Podcast Player Title", it.title)
                )
            )
        }
    }

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val podcastPlayerState: PodcastPlayerState =
        mediaViewModel.podcastPlayerState.collectAsState().value
    val playbackState: PlaybackState =
        playerViewModel.playbackViewState.collectAsState().value

    // The window size class is computed from the activity that findActivity returns for this
    // context.
    val activity = context.findActivity()!!
    val windowSize = calculateWindowSizeClass(activity = activity)
    // Side padding for the square cover, by height class: compact 112 dp, medium 100 dp, otherwise
    // 28 dp. The checks use the classes' ordering, so the first that holds wins. The cover fills
    // the width left over, so shorter windows get a smaller cover. Example: a 400 dp wide window
    // with compact height gives a cover 400 - 224 = 176 dp square. There is no remember key, so
    // the value is kept for as long as this composable stays composed.
    val horizontalPadding = remember {
        when {
            windowSize.heightSizeClass <= WindowHeightSizeClass.Compact -> {
                112.dp
            }

            windowSize.heightSizeClass <= WindowHeightSizeClass.Medium -> {
                100.dp
            }

            else -> {
                28.dp
            }
        }
    }

    // The top column holds the artwork and actions; the bottom column holds progress and
    // transport. Both are aligned inside one full-screen box.
    Box(Modifier.fillMaxSize().background(Theme.background), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AsyncImage(
                model = podcastPlayerState.cover,
                contentDescription = stringResource(R.string.podcast_cover),
                contentScale = ContentScale.Crop,
                placeholder = painterResource(R.drawable.img_placeholder_vert),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = horizontalPadding,
                        end = horizontalPadding,
                        bottom = 30.dp
                    )
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(10.dp))
            )

            // The date line appears only when the date is not blank, sliding in and expanding from
            // the bottom.
            AnimatedVisibility(
                visible = podcastPlayerState.date.isNotBlank(),
                enter = slideInVertically() + expandVertically(expandFrom = Alignment.Bottom),
                exit = slideOutVertically() + shrinkVertically()
            ) {
                Text(
                    modifier = Modifier.padding(bottom = 8.dp),
                    text = podcastPlayerState.date,
                    style = Theme.podcastPlayerDateText
                )
            }

            Text(
                modifier = Modifier.padding(start = 36.dp, end = 36.dp),
                text = podcastPlayerState.title,
                style = Theme.podcastPlayerTitleText
            )

            Row(
                modifier = Modifier.padding(top = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.clickable {
                        coroutineScope.launch {
                            // Hides the player sheet through a suspend helper, which gets the
                            // playback state and the player view model.
                            hidePlayerSheet(playerSheetState, playbackState, playerViewModel)
                        }
                    },
                    text = stringResource(R.string.see_all_episodes),
                    style = Theme.podcastPlayerAllEpsText
                )

                Icon(
                    modifier = Modifier.size(18.dp),
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = stringResource(R.string.see_all_episodes),
                    tint = podcastLight
                )
            }

            Row(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .wrapContentWidth(),
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    modifier = Modifier
                        .size(22.dp)
                        .clickable {
                            // Shares the collection id and the title taken from the player state.
                            context.share(podcastPlayerState.collectionId, podcastPlayerState.title)
                        },
                    painter = painterResource(R.drawable.ic_share),
                    contentDescription = stringResource(id = R.string.share),
                    tint = podcastLight
                )

                Icon(
                    modifier = Modifier
                        .size(22.dp)
                        .clickable {
                            // Acts on the view model's current media. The icon follows
                            // isDownloaded: trash when downloaded, download otherwise.
                            if (podcastPlayerState.isDownloaded) {
                                mediaViewModel.deleteCurrentMedia()
                            } else {
                                mediaViewModel.downloadCurrentMedia()
                            }
                        },
                    painter = painterResource(
                        if (podcastPlayerState.isDownloaded) {
                            R.drawable.ic_trash
                        } else {
                            R.drawable.ic_download
                        }
                    ),
                    contentDescription = stringResource(id = R.string.download),
                    tint = podcastLight
                )

                Icon(
                    modifier = Modifier
                        .size(22.dp)
                        .clickable {
                            // Sets the player's episode as current in the view model, then expands
                            // the details sheet from the remembered scope.
                            mediaViewModel.updateCurrentEpisode(podcastPlayerState.id)
                            coroutineScope.launch {
                                expandDetailsSheet(detailsSheetState)
                            }
                        },
                    painter = painterResource(R.drawable.ic_info),
                    contentDescription = stringResource(id = R.string.show_more),
                    tint = podcastInfo
                )
            }
        }

        Column(
            modifier = Modifier.align(Alignment.BottomCenter)
        ) {
            // The progress bar and the time labels share the same 34 dp inset, so their ends line
            // up.
            val defaultChange = 34.dp
            // While dragging, progress goes to updatingProgress; on release it goes to
            // setProgress. Both are on the player view model.
            DragProgressBar(
                Modifier.padding(start = defaultChange, end = defaultChange, bottom = 8.dp),
                progress = playbackState.progress,
                onDrag = playerViewModel::updatingProgress,
                onDragEnd = playerViewModel::setProgress
            )
            Box(
                Modifier
                    .padding(start = defaultChange, end = defaultChange)
                    .fillMaxWidth()
            ) {
                Text(
                    modifier = Modifier.align(Alignment.CenterStart),
                    text = playbackState.currentTime,
                    style = Theme.podcastPlayerTimerText
                )

                Text(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    text = playbackState.totalTime,
                    style = Theme.podcastPlayerTimerText
                )
            }

            // Every control sits in one box with centered content. Paddings push each one off the
            // center: the speed label by 296 dp end padding, rewind by 164 dp end, forward by 164
            // dp start. Play/pause stays centered. An 8 dp bottom padding lifts both arrow
            // controls.
            Box(
                Modifier
                    .padding(vertical = 16.dp)
                    .height(51.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // Open flag for the speed menu. The open handler, the close handler and all three
                // speed items share it.
                val isContextMenuExpanded = remember { mutableStateOf(false) }

                // Opens 32 dp to the right of its anchor.
                DropdownMenu(
                    expanded = isContextMenuExpanded.value,
                    onDismissRequest = CloseContextMenu(isContextMenuExpanded),
                    modifier = Modifier
                        .background(Theme.background)
                        .wrapContentWidth(),
                    offset = DpOffset(32.dp, 0.dp)
                ) {
                    DropdownItem(textResource = R.string.speed_1_0, onClick = SetSpeedOne(playerViewModel, isContextMenuExpanded))

                    DropdownItem(textResource = R.string.speed_1_5, onClick = SetSpeedOneAndHalf(playerViewModel, isContextMenuExpanded))

                    DropdownItem(textResource = R.string.speed_2_0, onClick = SetSpeedDouble(playerViewModel, isContextMenuExpanded))
                }

                // Shows the current speed text; tapping it opens the speed menu.
                Text(
                    modifier = Modifier
                        .padding(end = 296.dp)
                        .clickable(onClick = OpenContextMenu(isContextMenuExpanded)),
                    text = podcastPlayerState.speed,
                    style = Theme.podcastPlayerTimerText
                )

                // Rewind arrow with its "10" label stacked in the same Box; the label's 8 dp top
                // padding drops it inside the arrow.
                Box(
                    modifier = Modifier
                        .padding(end = 164.dp, bottom = 8.dp)
                        .clickable {
                            playerViewModel.rewindTenSeconds()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_left_circle_arrow),
                        contentDescription = stringResource(id = R.string.backwards_10),
                        tint = podcastTimerLight
                    )
                    Text(
                        modifier = Modifier.padding(top = 8.dp),
                        text = "10",
                        style = Theme.podcastPlayerTimerText
                    )
                }

                // While the player prepares, a spinner on a gray circle replaces the play button.
                // It has no click handler, so taps do nothing until it is ready.
                if (playbackState.preparingPlayer) {
                    Box(
                        modifier = Modifier.wrapContentSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_circle_gray),
                            contentDescription = stringResource(R.string.loading)
                        )
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp),
                            color = MaterialTheme.colorScheme.primary,
                            strokeWidth = 2.dp
                        )
                    }
                } else {
                    // Pause image while playing, play image otherwise. A tap on either goes to
                    // playOrPause.
                    Image(
                        painter = painterResource(
                            if (playbackState.isPlaying) {
                                R.drawable.ic_pause_blue
                            } else {
                                R.drawable.ic_play_blue
                            }
                        ),
                        contentDescription = stringResource(R.string.pause),
                        modifier = Modifier.clickable {
                            playerViewModel.playOrPause()
                        }
                    )
                }

                // The forward control is laid out like rewind, with 164 dp start padding and a
                // "30" label over the arrow.
                Box(
                    modifier = Modifier
                        .padding(start = 164.dp, bottom = 8.dp)
                        .clickable {
                            playerViewModel.forwardThirtySeconds()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_right_circle_arrow),
                        contentDescription = stringResource(id = R.string.forwards_30),
                        tint = podcastTimerLight
                    )
                    Text(
                        modifier = Modifier.padding(top = 8.dp),
                        text = "30",
                        style = Theme.podcastPlayerTimerText
                    )
                }
            }
        }
    }
}
