/*
 * Builds the playlist screen: a player area that shows either a media3 PlayerView or a cover image
 * with a play icon, timestamp and saved-progress bar, followed (once content is loaded) by the
 * media header with a context menu, a clickable description, a series list and a horizontal row of
 * recommendations. Playlist collects state from MediaViewModel and PlayerViewModel, records
 * lifecycle events into a remembered state that the player view's update step receives, and
 * applies fullscreen and orientation settings while composing. It also keeps CommentViewModel's
 * ids in step with the displayed media. DownloadMenu, SeriesColumn and Recommended all read the
 * same MediaViewModel, so what they show follows its current media and collection.
 */
package org.quatetra.android.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import org.quatetra.android.R
import org.quatetra.android.extensions.changeOrientation
import org.quatetra.android.extensions.hideSystemUi
import org.quatetra.android.extensions.showSystemUi
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.states.FullscreenState
import org.quatetra.android.ui.compose.ClickableIcon
import org.quatetra.android.ui.compose.DropdownItem
import org.quatetra.android.ui.compose.EnrichedTextComposable
import org.quatetra.android.ui.compose.LoadingComposable
import org.quatetra.android.ui.compose.MediaHeader
import org.quatetra.android.ui.compose.BasicMediaItem
import org.quatetra.android.ui.compose.CircularProgressIcon
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.blueSky
import org.quatetra.android.ui.theme.bullet
import org.quatetra.android.ui.theme.minutes
import org.quatetra.android.ui.theme.progressRed
import org.quatetra.android.ui.theme.static
import org.quatetra.android.ui.theme.textShadedBackground
import org.quatetra.android.util.Logger
import org.quatetra.android.util.toHoursAndMinutes
import org.quatetra.android.viewmodel.CommentViewModel
import org.quatetra.android.viewmodel.MediaViewModel
import org.quatetra.android.viewmodel.PlayerViewModel

/**
 * Screen entry point. The playlist is fetched once when the screen enters composition, and
 * everything else is redrawn from the collected states whenever any of them emits. Reading
 * mediaViewModel values directly, as the fullscreen checks and the comment sync do, makes those
 * steps run again on each recomposition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Playlist(
    commentViewModel: CommentViewModel,
    mediaViewModel: MediaViewModel,
    playerViewModel: PlayerViewModel,
    detailsSheetState: BottomSheetScaffoldState,
    openSubscription: () -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Starts at ON_CREATE and is remembered across recompositions. The same state object goes to
    // PlaylistLifecycleObserver and to PlaylistPlayerViewLifecycleHandler, so the player view's
    // update step is handed whatever event value the state holds.
    val lifecycleState = remember { mutableStateOf(Lifecycle.Event.ON_CREATE) }
    val lifecycleOwner = LocalLifecycleOwner.current
    val mediaDetails = mediaViewModel.mediaDetailedInfoState.collectAsState()
    val mediaState = mediaViewModel.mediaCollectionViewState.collectAsState()
    val playbackState = playerViewModel.playbackViewState.collectAsState()

    // Keyed on lifecycleOwner, so a new owner disposes the old effect and registers a fresh
    // observer. The returned PlaylistObserverDisposable is what runs on dispose; it is given both
    // the owner and the observer that was added.
    DisposableEffect(lifecycleOwner) {
        val observer = PlaylistLifecycleObserver(lifecycleState)

        lifecycleOwner.lifecycle.addObserver(observer)

        PlaylistObserverDisposable(lifecycleOwner, observer)
    }

    // Keyed on Unit, so fetchPlaylist runs once each time Playlist enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        mediaViewModel.fetchPlaylist()
    }

    // check for current full screen state and run the appropriate task
    if ((mediaViewModel.videoFullscreenState.value as FullscreenState).isFullscreen) {
        // These calls sit in the composable body rather than in an effect, so they repeat on every
        // recomposition of Playlist, not only when the fullscreen state changes.
        context.hideSystemUi()
    } else {
        context.showSystemUi()
    }
    // Orientation is changed only while the changeOrientation flag is set, and, like the system UI
    // calls above, again on each recomposition while it stays set.
    if ((mediaViewModel.videoFullscreenState.value as FullscreenState).changeOrientation) {
        context.changeOrientation((mediaViewModel.videoFullscreenState.value as FullscreenState).orientation)
    }

    // observeAsState yields null until the LiveData has a value, and in that case no comment fetch
    // is attempted.
    val currentMedia = mediaViewModel.media.observeAsState().value
    if (currentMedia != null) {
        // Comments are refetched only when the displayed media or playlist id differs from the one
        // already loaded, so recompositions with the same ids do not trigger a fetch. A null
        // currentId() is stored as an empty playlistId.
        if (commentViewModel.videoId != currentMedia.id || commentViewModel.playlistId != (mediaViewModel.currentId() ?: "")) {
            commentViewModel.playlistId = mediaViewModel.currentId() ?: ""
            commentViewModel.videoId = currentMedia.id
            // Both ids are assigned before the fetch, so on the next recomposition the comparison
            // above is false and the fetch is not repeated for the same media.
            commentViewModel.fetchComments()
        }
    }

    // The loaded flag from the collection state decides what LoadingComposable shows, and the
    // player area and details below are passed in as its content.
    LoadingComposable(
        loaded = mediaState.value.loaded,
    ) {
        // fired only once
        LaunchedEffect(Unit) {
            // If the player is visible but holds a different media than the one this screen points
            // at, playback is stopped before the screen view is tracked, so the old item does not
            // keep playing under the new playlist. If the player is not displayed, nothing is
            // stopped.
            if (playbackState.value.displayPlayer && !mediaViewModel.isCurrentMedia(playerViewModel.media)) {
                playerViewModel.stopPlayback()
            }
            trackPlaylistScreenView(mediaViewModel, playbackState, playerViewModel)
        }

        Box(modifier = Modifier.fillMaxSize()) {
            // Player Element
            Column(modifier = Modifier.padding(horizontal = 2.dp)) {
                Box(
                    modifier = Modifier.padding(horizontal = 12.dp).background(Theme.background)
                        .clip(
                        RoundedCornerShape(8.dp)
                    ), contentAlignment = Alignment.Center
                ) {
                    // The PlayerView replaces the cover only when both conditions hold. A player
                    // that is displayed but holds other media falls to the cover branch.
                    if (playbackState.value.displayPlayer && mediaViewModel.isCurrentMedia(playerViewModel.media)) {

                        // Size and placement of the player view come from the fullscreen state, so
                        // switching fullscreen changes the modifier without changing this branch.
                        val videoViewModifier = (mediaViewModel.videoFullscreenState.value as FullscreenState).playerModifier
                        // player view will be displayed in place of the image
                        AndroidView(
                            factory = PlaylistPlayerViewFactory(playerViewModel, playbackState, mediaViewModel),
                            modifier = videoViewModifier,
                            update = PlaylistPlayerViewLifecycleHandler(lifecycleState)
                        )
                    } else {
                        // cover image, shown until the player is displayed
                        AsyncImage(
                            model = mediaViewModel.cover.value,
                            contentDescription = null,
                            modifier = Modifier.fillMaxWidth().height(230.dp)
                                .clickable(onClick = PlaylistPlayAction(playerViewModel, mediaViewModel)),
                            placeholder = painterResource(R.drawable.img_placeholder_hor),
                            contentScale = ContentScale.Crop,
                        )
                        // Drawn on top of the cover and centered by the Box's contentAlignment.
                        // Color.Unspecified leaves the drawable's own colors untinted.
                        Icon(
                            painter = painterResource(R.drawable.ic_play_blue),
                            contentDescription = stringResource(R.string.play_icon),
                            tint = Color.Unspecified,
                            modifier = Modifier.size(56.dp)
                        )

                        // Shows an empty string when the state has no timestamp, and sits at the
                        // bottom-right corner of the cover.
                        Text(
                            text = mediaState.value.timestamp ?: "",
                            modifier = Modifier.clip(RoundedCornerShape(4.dp)).align(alignment = Alignment.BottomEnd)
                                .padding(12.dp).background(textShadedBackground),
                            style = static.displaySmall
                        )

                        // Saved progress is shown only while not playing. div(1f) turns the
                        // progress into a Float; PlaylistWatchedProgress scales percentages. A
                        // missing media or progress gives 0f.
                        val videoProgress = if (!playbackState.value.isPlaying) {
                            mediaViewModel.media.value?.progress?.div(1f) ?: 0f
                        } else {
                            0f
                        }
                        // The 0.01f floor hides the bar for zero progress and while playing.
                        // Because progress is an Int, a stored value of 0 gives 0f and no bar,
                        // while 1 gives 1f and the bar is shown.
                        if (videoProgress > 0.01f) {
                            LinearProgressIndicator(
                                progress = PlaylistWatchedProgress(videoProgress),
                                modifier = Modifier.align(alignment = Alignment.BottomStart).fillMaxWidth().height(4.dp),
                                color = progressRed,
                                trackColor = Color.Transparent
                            )
                        }

                        // Called while composing the cover branch, so it runs again on every
                        // recomposition that shows the cover.
                        playerViewModel.playerPrepared()
                    }
                    // Outside the if/else, so the spinner is centered over either the player view
                    // or the cover whenever the player is being prepared.
                    if (playbackState.value.preparingPlayer) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(42.dp), color = MaterialTheme.colorScheme.primary, strokeWidth = 2.dp
                        )
                    }
                }

                // The player area depends only on loaded. The details, series and recommendations
                // also wait for contentLoaded, and the spinner below fills the space until then.
                if (mediaState.value.contentLoaded) {
                    // container
                    Column(
                        modifier = Modifier.padding(top = 8.dp).fillMaxSize()
                            .verticalScroll(rememberScrollState())
                    ) {
                        // video details
                        Box(modifier = Modifier.fillMaxWidth()) {
                            MediaHeader(
                                Modifier.align(alignment = Alignment.TopStart).fillMaxWidth()
                                    .padding(start = 16.dp, top = 10.dp, end = 8.dp, bottom = 8.dp),
                                mediaDetails.value
                            )

                            // Placed at the top-right of the same Box as the header. The header's
                            // 8.dp end padding is all that separates the two.
                            DownloadMenu(Modifier.align(alignment = Alignment.TopEnd), mediaViewModel, openSubscription)
                        }

                        // description
                        Column(modifier = Modifier.fillMaxWidth()
                            .clickable(onClick = PlaylistDetailsSheetExpandAction(coroutineScope, detailsSheetState))) {
                            // description title and full description menu icon
                            Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                                Text(
                                    text = stringResource(R.string.description),
                                    modifier = Modifier.align(alignment = Alignment.TopStart),
                                    style = Theme.playlistSubHeaders
                                )

                                Icon(Icons.Filled.KeyboardArrowDown,
                                    stringResource(R.string.show_more),
                                    modifier = Modifier.align(alignment = Alignment.TopEnd).padding(top = 1.dp),
                                    tint = Theme.textColor)
                            }

                            // The preview has a fixed 80.dp height, so a long description does not
                            // push the series list down. The surrounding column's click action
                            // receives detailsSheetState and the coroutine scope, which it needs
                            // to change the sheet.
                            EnrichedTextComposable(
                                Modifier.padding(top = 4.dp).height(80.dp),
                                mediaDetails.value.annotatedDescription,
                                mediaDetails.value.description, 3, clickable = false
                            )
                        }

                        // video series scroller
                        SeriesColumn(mediaViewModel, playerViewModel)

                        // recommended media items
                        Recommended(mediaViewModel)
                    }
                } else {
                    // Shown under the player area while loaded is true but contentLoaded is not.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = Theme.textColor, strokeWidth = 3.dp)
                    }
                }
            }
        }
    }
}

@Composable
fun DownloadMenu(modifier: Modifier, mediaViewModel: MediaViewModel, openSubscription: () -> Unit) {
    val context = LocalContext.current
    // True when any media is downloaded, not only the current one. It is used only for the series
    // item, so one downloaded episode switches that item to its delete form.
    val isDownloaded = !mediaViewModel.downloadedMedia.isEmpty()
    // Menu visibility is local to this composable. Each action receives this state so it can close
    // the menu after handling the click.
    val contextMenuExpanded = remember { mutableStateOf(false) }

    Box(modifier = modifier.padding(top = 3.dp)) {
        ClickableIcon(
            imageVector = Icons.Outlined.MoreVert,
            labelResource = R.string.media_route_menu_title,
            action = { contextMenuExpanded.value = true })
        // The negative offset shifts the menu left and up from the more-options icon.
        DropdownMenu(expanded = contextMenuExpanded.value,
            onDismissRequest = { contextMenuExpanded.value = false },
            modifier = Modifier.background(Theme.background).wrapContentWidth(),
            offset = DpOffset((-16).dp, (-26).dp)) {
            DropdownItem(iconResource = R.drawable.ic_share,
                textResource = R.string.share,
                onClick = DownloadMenuShareAction(context, mediaViewModel, contextMenuExpanded))

            // One action object serves the single-video item in both branches, whether its label
            // reads download or delete.
            val downloadClick = DownloadMenuSingleVideoAction(mediaViewModel, openSubscription, contextMenuExpanded)
            val series = mediaViewModel.isSeries()
            // For a non-series media there is a single item, which toggles between download and
            // delete according to whether the current media is downloaded.
            if (!series) {
                var downloadIcon = R.drawable.ic_download
                var downloadLabel = R.string.download_video
                if (mediaViewModel.isCurrentMediaDownloaded()) {
                    downloadIcon = R.drawable.ic_trash
                    downloadLabel = R.string.delete_video
                }
                DropdownItem(iconResource = downloadIcon, textResource = downloadLabel, onClick = downloadClick)
            } else {
                // Add download option when the current video is not downloaded even if there's downloaded videos from the same series
                if (!mediaViewModel.isCurrentMediaDownloaded()) {
                    DropdownItem(
                        iconResource = R.drawable.ic_download,
                        textResource = R.string.download_video,
                        onClick = downloadClick
                    )
                }

                // For a series the series item is always present. For example, if the current
                // episode is not downloaded but another one is, the menu lists share, download
                // video and delete series.
                var downloadIcon = R.drawable.ic_series_download
                var downloadLabel = R.string.download_series
                if (isDownloaded) {
                    downloadIcon = R.drawable.ic_series_trash
                    downloadLabel = R.string.delete_series
                }

                DropdownItem(iconResource = downloadIcon,
                    textResource = downloadLabel,
                    onClick = DownloadMenuDownloadAction(mediaViewModel, isDownloaded, openSubscription, contextMenuExpanded))
            }
        }
    }
}

// Display series column with expandable load more behaviour
@Composable
fun SeriesColumn(mediaViewModel: MediaViewModel, playerViewModel: PlayerViewModel) {
    // Position of the current media in the collection, or -1 when either the collection or the
    // media is missing, or the media is not in the list.
    val currentVideoIndex = mediaViewModel.mediaCollection.value?.medias?.indexOf(mediaViewModel.media.value) ?: -1
    // remember computes the default only on first composition, so later media changes do not reset
    // it. For example, index 3 starts the list expanded and index 2 starts it collapsed.
    val showMoreVideos = remember {
        mutableStateOf(currentVideoIndex > 2) // show more by default if the video index is greater than 2
    }
    val playbackState = playerViewModel.playbackViewState.collectAsState()

    val mediasInSeries = mediaViewModel.mediaCollection.value
    if (mediasInSeries != null) {
        // A collection with a single media shows no series section at all.
        if (mediasInSeries.medias.size > 1) {
            val seriesItemStyle = Theme.playlistSeriesRow
            Column {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 10.dp)
                ) {
                    Text(
                        text = stringResource(R.string.in_this_series),
                        modifier = Modifier.align(alignment = Alignment.CenterStart),
                        style = Theme.playlistSubHeaders
                    )
                }

                Column(modifier = Modifier.fillMaxWidth()) {
                    val noInternetToastText = stringResource(R.string.no_internet_connection)
                    val medias = mediasInSeries.medias
                    // The clamp keeps rows 0 through currentMediaIndex always visible, which is at
                    // least two rows. For example, index 0 or 1 shows rows 0 and 1, and index 4
                    // shows rows 0 to 4.
                    val currentMediaIndex = mediaViewModel.currentMediaIndex().let {
                        if (it <= 1) {  // minimum of 2 series rows are visible by default
                            1
                        } else it
                    }

                    // Items after currentMediaIndex emit nothing on their own. Only the last index
                    // emits the collapsible block and the toggle, once, so those items are drawn
                    // inside that block.
                    medias.forEachIndexed { videoIndex, video ->
                        if (videoIndex <= currentMediaIndex) { // add all required visible video series rows
                            SeriesVideoRow(
                                position = videoIndex + 1,
                                title = video.title,
                                length = video.duration,
                                watchProgress = video.progress,
                                watchedIcon = if (video.watched) R.drawable.ic_check_circle else R.drawable.ic_circle,
                                isCurrentVideo = mediaViewModel.isCurrentMedia(video),
                                style = seriesItemStyle,
                                onClick = SeriesColumnItemAction(mediaViewModel, video, playerViewModel, playbackState, noInternetToastText)
                            )
                        } else {
                            // add the expandable box only after required videos are added in the column
                            val showMoreLessText = if (showMoreVideos.value) {
                                // When collapsed, the label counts the hidden items. For example,
                                // with 6 medias and currentMediaIndex 1, it reads load more (4).
                                stringResource(R.string.show_less)
                            } else {
                                "${stringResource(R.string.load_more)} (${medias.size - currentMediaIndex - 1})"
                            }

                            // If currentMediaIndex is at or beyond lastIndex, the else branch
                            // never runs and no toggle appears. With two medias, for example, the
                            // clamp gives 1, which is the last index, so both rows show with no
                            // button.
                            if (videoIndex == medias.lastIndex) { // add expandable content after the expandable handler
                                AnimatedVisibility(visible = showMoreVideos.value) {
                                    Column {
                                        // The slice runs from the first hidden item to the end.
                                        // Positions continue the numbering: with currentMediaIndex
                                        // 1, the first hidden item gets 1 + 0 + 2 = 3, matching
                                        // what videoIndex + 1 would give it.
                                        medias.subList(currentMediaIndex + 1, medias.lastIndex + 1)
                                            .forEachIndexed { index, video ->
                                                SeriesVideoRow(
                                                    position = currentMediaIndex + index + 2,
                                                    title = video.title,
                                                    length = video.duration,
                                                    watchProgress = video.progress,
                                                    watchedIcon = if (video.watched) R.drawable.ic_check_circle else R.drawable.ic_circle,
                                                    isCurrentVideo = mediaViewModel.isCurrentMedia(video),
                                                    style = seriesItemStyle,
                                                    onClick = SeriesColumnItemAction(mediaViewModel, video, playerViewModel, playbackState, noInternetToastText)
                                                )
                                            }
                                    }
                                }

                                // Placed after the animated block, so the toggle stays below the
                                // hidden rows whether they are expanded or not. Tapping it flips
                                // the remembered state.
                                Box(
                                    modifier = Modifier.align(Alignment.CenterHorizontally).padding(vertical = 16.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = showMoreLessText.uppercase(),
                                        modifier = Modifier.border(
                                            BorderStroke(width = 1.dp, color = Theme.showMoreLesBorderColor),
                                            shape = RoundedCornerShape(16.dp)
                                        ).padding(horizontal = 48.dp, vertical = 8.dp)
                                            .clickable { showMoreVideos.value = !showMoreVideos.value },
                                        style = Theme.showMoreLessText
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * One series entry. It has a 10% column for the position number and a 90% column holding an
 * optional progress icon and the title line, and the whole row forwards taps to onClick.
 */
@Composable
fun SeriesVideoRow(
    position: Int,
    title: String,
    length: Int,
    watchProgress: Int,
    watchedIcon: Int,
    isCurrentVideo: Boolean,
    style: TextStyle,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 8.dp)
            .clickable (onClick = onClick),
    ) {
        // The current video's title is highlighted in blueSky. Other rows use the color from the
        // passed style.
        val titleColor = if (isCurrentVideo) blueSky else style.color

        Text(
            text = position.toString(),
            modifier = Modifier.weight(0.1f),
            style = style
        )

        Row(modifier = Modifier.weight(0.9f)) {
            // show only circular progress for partially watched non-current video
            if (!isCurrentVideo && watchProgress > 0) {
                CircularProgressIcon(
                    Modifier.padding(top = 3.dp, end = 6.dp), watchProgress = watchProgress, watchedIcon = watchedIcon
                )
            }

            // Title, bullet and duration are built as one annotated string, so they wrap together
            // and are cut with an ellipsis after two lines. The title takes its size, weight and
            // style from the passed TextStyle.
            Text(
                text = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            color = titleColor,
                            fontSize = style.fontSize,
                            fontWeight = style.fontWeight,
                            fontStyle = style.fontStyle,
                        )
                    ) {
                        append(title)
                    }
                    withStyle(SpanStyle(color = bullet, fontSize = 16.sp, fontWeight = FontWeight.W900)) {
                        append(" \u2022 ")
                    }
                    withStyle(
                        SpanStyle(
                            color = minutes, fontSize = 13.5.sp, fontWeight = FontWeight.W400, fontStyle = style.fontStyle
                        )
                    ) {
                        // length is converted by toHoursAndMinutes and drawn smaller, in the
                        // minutes color.
                        append(length.toHoursAndMinutes())
                    }
                }, overflow = TextOverflow.Ellipsis, maxLines = 2
            )
        }
    }
}

@Composable
fun Recommended(mediaViewModel: MediaViewModel) {
    val mediasInSeries = mediaViewModel.mediaCollection.value
    if (mediasInSeries != null) {
        // The whole section, header included, is skipped when there are no suggested playlists.
        if (mediasInSeries.suggestedPlaylists.isNotEmpty()) {
            Column {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 9.dp)
                ) {
                    Text(
                        text = stringResource(R.string.more_recommendations),
                        modifier = Modifier.align(alignment = Alignment.CenterStart),
                        style = Theme.playlistSubHeaders
                    )
                }

                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState())
                ) {
                    mediasInSeries.suggestedPlaylists.forEach {
                        // The comparison uses equality with the first element, so the item equal
                        // to the first gets the 16.dp start inset. That inset lines the row up
                        // with the 16.dp margin of the headers, and the other items get only the
                        // 8.dp end gap.
                        val paddingStart = if (mediasInSeries.suggestedPlaylists.firstOrNull() == it) {
                            16.dp
                        } else {
                            0.dp
                        }

                        // Each card is 230.dp wide at 16:9. The click is logged before the
                        // connectivity check, so taps made while offline are logged too.
                        BasicMediaItem(
                            Modifier.padding(start = paddingStart, end = 8.dp, bottom = 6.dp),
                            Modifier.width(230.dp).aspectRatio(16f / 9f),
                            Modifier.width(230.dp),
                            Theme.recommendedItem,
                            false,
                            false,
                            Modifier.width(230.dp),
                            progressRed,
                            it,
                            onClick = {
                                Logger.trackEvent(
                                    "Media Item Clicked",
                                    mapOf(
                                        "Screen" to "Home Screen",
                                        "Section" to "Recommended",
                                        "Prismic Playlist Id" to it.mediaId(),
                                        "Playlist Title" to it.title(),
                                    )
                                )
                                // show a toast in case of no internet connection,
                                // otherwise switch to the selected playlist
                                if (NetworkUtils.isConnected().value == true) {
                                    // Only an explicit true counts as connected; a null value
                                    // falls to the offline toast. Switching uses updateId on the
                                    // same MediaViewModel this screen reads, so the screen changes
                                    // to the chosen playlist.
                                    mediaViewModel.updateId(it)
                                } else {
                                    mediaViewModel.showInfoToast(R.string.offline)
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
