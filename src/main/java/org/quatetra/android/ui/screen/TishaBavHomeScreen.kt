/*
 * Builds the Tisha B'Av home screen in Jetpack Compose. On first composition it warms the image
 * cache, clears the comment, playlist and search view models and calls the mini-player toggle.
 * Until the home LiveData holds a value, a loading indicator is shown. After that, a scrolling
 * gradient column shows a logo header, an optional event promotion card and one block per
 * catalogue section, all wrapped in pull-to-refresh. Each section's colours and widget are chosen
 * from its index and title. Every tap on a playlist goes through PlaylistViewModel.openPlaylist
 * with the shared NavController.
 */
package org.quatetra.android.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.Coil
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import org.quatetra.android.R
import org.quatetra.android.model.SubscriptionLevel
import org.quatetra.android.ui.compose.DotsIndicator
import org.quatetra.android.ui.compose.EpisodesAndTimeSmallVideoItem
import org.quatetra.android.ui.compose.ExpandedDescriptionVideoItem
import org.quatetra.android.ui.compose.LoadingComposable
import org.quatetra.android.ui.theme.blueSky
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.TishaBavBackgroundEndLight
import org.quatetra.android.ui.theme.TishaBavBackgroundStartLight
import org.quatetra.android.ui.theme.TishaBavPink
import org.quatetra.android.ui.theme.TishaBavPremiumBackgroundLight
import org.quatetra.android.ui.theme.TishaBavVideoEpsLengthTextDark
import org.quatetra.android.ui.theme.tishaBavVideoEpsLengthTextLight
import org.quatetra.android.ui.theme.tishaBavVideoItemBackgroundLight
import org.quatetra.android.ui.theme.TishaBavVideoSubTextDark
import org.quatetra.android.ui.theme.tishaBavVideoSubTextLight
import org.quatetra.android.ui.theme.TishaBavVideoTitleTextDark
import org.quatetra.android.ui.theme.tishaBavVideoTitleTextLight
import org.quatetra.android.viewmodel.CommentViewModel
import org.quatetra.android.viewmodel.HomeViewModel
import org.quatetra.android.viewmodel.PlaylistViewModel
import org.quatetra.android.viewmodel.SearchViewModel

/**
 * Home screen. The top card appears only when isEventOver() is false, and the content sections come
 * from the home LiveData. Colours and layout depend on each section's position in the list.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalPagerApi::class)
@Composable
fun TishaBavHome(
    navController: NavController,
    homeViewModel: HomeViewModel,
    commentViewModel: CommentViewModel,
    playlistViewModel: PlaylistViewModel,
    toggleMiniPlayer: () -> Unit,
    searchViewModel: SearchViewModel
){

    // The context is captured here because LocalContext can only be read during composition, and
    // the effect below needs it for the Coil loader.
    val context = LocalContext.current

    // With the key set to Unit, this effect runs once each time the screen enters composition, not
    // on every recomposition, so the clears and the toggle are not repeated when data changes.
    LaunchedEffect(key1 = Unit) {
        // Enqueues a request for the candles drawable without displaying it, so the promotion
        // card's large image can come from Coil's cache when the card is drawn.
        Coil.imageLoader(context).enqueue(ImageRequest.Builder(context).data(R.drawable.tbav_candles).build())

        // The three view models are cleared before anything else, so state left over from earlier
        // screens is dropped once this screen opens.
        commentViewModel.clear()
        playlistViewModel.clear()
        searchViewModel.clear()
        toggleMiniPlayer()
    }

    val uriHandler = LocalUriHandler.current

    // Only the current value is read here. It feeds both the pull-refresh state and the indicator
    // at the bottom, so both show the same refreshing flag.
    val isRefreshing = homeViewModel.isRefreshing()

    // A pull past the threshold calls refreshContent(true). The indicator's spinning state comes
    // from isRefreshing, not from this callback.
    val state = rememberPullRefreshState(
        isRefreshing.value,
        onRefresh = { homeViewModel.refreshContent(true) }
    )

    // isActive is true once getHome() has a non-null value. observeAsState subscribes to that
    // LiveData, so when the home data arrives this function recomposes and the section list below
    // reads the new value.
    LoadingComposable(backgroundModifier = Modifier
        .background(TishaBavBackgroundEndLight), isActive = homeViewModel.getHome().observeAsState().value != null,
        size = 40.dp, strokeWidth = 3.dp) {
        // The Box stacks the scrolling column and the PullRefreshIndicator. The indicator is
        // declared last, so it draws on top of the content.
        Box(Modifier
            .pullRefresh(state)){

            // The gradient is applied before verticalScroll, so it fills the viewport behind the
            // scrolled content rather than the full content height.
            Column(
                Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                TishaBavBackgroundStartLight,
                                TishaBavBackgroundEndLight
                            )
                        )
                    )
                    .verticalScroll(rememberScrollState())
            ) {

                // The header overlays two aligned children in one Box. The logo sits at the start
                // and the title row at the end. The logo's 55dp end padding keeps the row from
                // drawing over it on narrow screens.
                Box(
                    Modifier
                        .fillMaxWidth()
                ){
                    AsyncImage(
                        model = R.drawable.tbav_logo,
                        contentDescription = stringResource(R.string.title_logo),
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(18.dp, 18.dp, 55.dp, 18.dp)
                            .width(112.dp)
                    )

                    // The three texts go in one row: the header title, a boxed year label and a
                    // small caption. They are vertically centred so their different font sizes
                    // line up.
                    Row(
                        Modifier
                            .align(Alignment.CenterEnd)
                            .padding(0.dp, 0.dp, 17.dp, 0.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(text = stringResource(id = R.string.tbav_header_title), style = Theme.tbavHeaderTitle)
                        // The first padding lies outside the border and spaces the badge from its
                        // neighbours. The second lies inside the border and gives the text room
                        // within the rounded outline.
                        Text(
                            text = "2023",
                            Modifier
                                .padding(7.dp, 0.dp, 3.dp, 0.dp)
                                .border(1.dp, Color.White, RoundedCornerShape(5.dp))
                                .padding(7.dp, 5.dp),
                            style = Theme.tbavHeaderTitle.merge(
                                TextStyle(fontSize = 15.sp)
                        ))
                        // merge keeps the header style's colour and font and overrides only the
                        // size, which here is 10sp.
                        Text(text = stringResource(id = R.string.tbav_videos_shiurim), style = Theme.tbavHeaderTitle.merge(
                            TextStyle(fontSize = 10.sp))
                        )
                    }
                }

                //region Free live event
                if(!homeViewModel.isEventOver()) {
                    // The card and the star badge are siblings in this Box. The star is aligned
                    // TopCenter on top of the card, which is pushed down 92dp, so the badge
                    // overlaps the card's upper edge.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp, 0.dp),
                        contentAlignment = Alignment.Center
                    ) {

                        // The 92dp top padding sits outside the rounded background, so it opens
                        // transparent space above the card for the star badge to sit in.
                        Column(
                            Modifier
                                .padding(0.dp, 92.dp, 0.dp, 0.dp)
                                .background(
                                    TishaBavPremiumBackgroundLight,
                                    shape = RoundedCornerShape(24.dp)
                                ),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // FillWidth scales the preloaded candles image to the card's width,
                            // and its height follows the aspect ratio.
                            AsyncImage(
                                model = R.drawable.tbav_candles,
                                contentDescription = stringResource(R.string.tbav_candles_background),
                                modifier = Modifier.fillMaxWidth(),
                                contentScale = ContentScale.FillWidth
                            )

                            Text(
                                text = stringResource(R.string.tbav_content_title),
                                Modifier
                                    .padding(0.dp, 0.dp, 0.dp, 2.5.dp)
                                    .align(Alignment.CenterHorizontally),
                                style = Theme.tbavContentTitle
                            )

                            Text(
                                text = stringResource(id = R.string.tbav_content_subtitle),
                                Modifier.align(Alignment.CenterHorizontally),
                                style = Theme.tbavContentSubtitle
                            )

                            // This block sits inside the isEventOver check, so the "not too late"
                            // banner shows only while the event is running and not yet over.
                            if (homeViewModel.isEventRunning()) {
                                // The banner text is stacked on top of its background image, and
                                // the Box centres both.
                                Box(Modifier.padding(0.dp, 16.dp, 0.dp, 0.dp), contentAlignment = Alignment.Center) {
                                    AsyncImage(
                                        model = R.drawable.tbav_not_too_late_bg,
                                        contentDescription = stringResource(R.string.tbav_content_not_too_late),
                                        modifier = Modifier.width(280.dp)
                                    )
                                    Text(
                                        text = stringResource(R.string.tbav_content_not_too_late),
                                        style = Theme.tbavContentNotTooLateText
                                    )
                                }
                            }

                            // withStyle inside buildAnnotatedString takes a SpanStyle, not a
                            // TextStyle. The theme's text style is therefore copied field by field
                            // into a span style that the sentence pieces can share.
                            val baseStyle = Theme.tbavContentSecondaryText
                            val defaultSpanStyle = SpanStyle(
                                color = baseStyle.color,
                                fontSize = baseStyle.fontSize,
                                fontWeight = baseStyle.fontWeight,
                                fontStyle = baseStyle.fontStyle,
                                fontFamily = baseStyle.fontFamily,
                            )
                            // The sentence is built in three parts so that only the middle part is
                            // bold.
                            val exclusiveAnnotatedString = buildAnnotatedString {
                                withStyle(defaultSpanStyle) {
                                    append(stringResource(R.string.tbav_content_come_join_pre))
                                }
                                // merge keeps the default span's colour, size, style and family
                                // and replaces only the weight with W800. The spaces added around
                                // the middle text separate it from the plain parts.
                                withStyle(defaultSpanStyle.merge(SpanStyle(fontWeight = FontWeight.W800))) {
                                    append(" " + stringResource(R.string.tbav_content_come_join_rabbi) + " ")
                                }
                                withStyle(defaultSpanStyle) {
                                    append(stringResource(R.string.tbav_content_come_join_post))
                                }
                            }
                            // The Text also gets the full TextStyle, so properties the SpanStyle
                            // does not carry, such as alignment and line height, come from the
                            // theme.
                            Text(
                                text = exclusiveAnnotatedString,
                                Modifier
                                    .padding(15.dp, 16.dp)
                                    .align(Alignment.CenterHorizontally),
                                style = Theme.tbavContentSecondaryText
                            )

                            // When there is no current user, the safe call yields null and the
                            // elvis falls back to false, so a signed-out viewer is treated as not
                            // a member. The value is worked out during composition and captured by
                            // the button's click lambda below.
                            val isPaidMember = playlistViewModel.currentUser()?.hasRequiredSubscription(
                                SubscriptionLevel.MEMBER
                            ) ?: false
                            // Members see a single plain sentence. Everyone else sees three parts
                            // with a bold middle, built the same way as the sentence above.
                            val exclusiveAnnotatedString2 = buildAnnotatedString {
                                if (isPaidMember) {
                                    withStyle(defaultSpanStyle) {
                                        append(stringResource(R.string.tbav_content_already_member))
                                    }
                                } else {
                                    withStyle(defaultSpanStyle) {
                                        append(stringResource(R.string.tbav_content_exclusive_pre))
                                    }
                                    withStyle(defaultSpanStyle.merge(SpanStyle(fontWeight = FontWeight.W800))) {
                                        append(" " + stringResource(R.string.tbav_content_exclusive_upgrade) + " ")
                                    }
                                    withStyle(defaultSpanStyle) {
                                        append(stringResource(R.string.tbav_content_exclusive_post))
                                    }
                                }
                            }
                            Text(
                                text = exclusiveAnnotatedString2,
                                Modifier
                                    .padding(15.dp, 0.dp)
                                    .align(Alignment.CenterHorizontally),
                                style = Theme.tbavContentSecondaryText
                            )

                            // isPaidMember decides all of the button's aspects together: the click
                            // action, the pink or sky-blue colour and the label. Members get an
                            // external link through the URI handler. Everyone else goes to an
                            // in-app route through the NavController.
                            Button(
                                onClick = {
                                    if(isPaidMember){
                                        uriHandler.openUri("")
                                    } else {
                                        navController.navigate("")
                                    }
                                },
                                Modifier
                                    .padding(0.dp, 27.dp, 0.dp, 27.dp),
                                shape = RoundedCornerShape(45.5.dp),
                                colors = ButtonDefaults.buttonColors(backgroundColor = if(isPaidMember) TishaBavPink else blueSky)) {
                                Text(text = if(isPaidMember) stringResource(R.string.tbav_content_already_member) else stringResource(R.string.tbav_content_exclusive_upgrade))
                            }
                        }

                        // This Box is the second child of the outer centred Box, so TopCenter
                        // places the star badge over the transparent space left by the card's 92dp
                        // top padding.
                        Box(
                            Modifier
                                .align(Alignment.TopCenter)
                                .padding(0.dp, 18.dp, 0.dp, 0.dp)) {
                            AsyncImage(model = R.drawable.tbav_star, contentDescription = stringResource(R.string.tbav_free_live_event), Modifier.align(Alignment.Center).width(192.dp))

                            // The two labels are centred on the star image. The second reuses the
                            // premium style at a smaller 13sp size.
                            Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(
                                    text = stringResource(id = R.string.premium),
                                    style = Theme.tbavPremium
                                )

                                Text(
                                    text = stringResource(id = R.string.tbav_free_live_event),
                                    style = Theme.tbavPremium
                                        .merge(
                                            TextStyle(fontSize = 13.sp)
                                        )
                                )
                            }
                        }
                    }
                    //endregion
                }

                //region shiurim Sections
                Column {
                    // A single pager state is remembered outside the loop. Every "Continue
                    // Watching..." section would share it, so its current page survives when the
                    // section list recomposes.
                    val pagerState = rememberPagerState()
                    // This reads the LiveData's value directly without observing it. Updates reach
                    // this code because the observeAsState call at the loading wrapper recomposes
                    // the whole function. If the value is null, no sections are drawn.
                    homeViewModel.getHome().value?.let {
                        // Sections 0 to 2 are drawn in the light style over the gradient, and
                        // every later section is drawn in the dark style on a solid lower
                        // background.
                        it.sections.forEachIndexed { index, jcatalogSection ->

                            val containerBackgroundColor = when {
                                // index > 2 means the fourth section onward. For example, index 2
                                // gets a transparent container and white titles, while index 3
                                // gets Theme.tshaBavLowerBackground and black titles.
                                index > 2 -> Theme.tshaBavLowerBackground
                                else -> Color.Transparent
                            }

                            // Each later colour choice follows the same index > 2 split, so the
                            // item background, title and text colours change together at the
                            // fourth section.
                            val videoItemBackgroundColor = when {
                                index > 2 -> Color.White
                                else -> tishaBavVideoItemBackgroundLight
                            }

                            val titleColor = when {
                                index > 2 -> Color.Black
                                else -> Color.White
                            }

                            val videoTitleTextColor = when {
                                index > 2 -> TishaBavVideoTitleTextDark
                                else -> tishaBavVideoTitleTextLight
                            }

                            val videoSubTextColor = when {
                                index > 2 -> TishaBavVideoSubTextDark
                                else -> tishaBavVideoSubTextLight
                            }

                            val videoEpsLengthTextColor = when {
                                index > 2 -> TishaBavVideoEpsLengthTextDark
                                else -> tishaBavVideoEpsLengthTextLight
                            }

                            // The wave is drawn only once, just before the fourth section. It is
                            // tinted with that section's container colour, so it forms a curved
                            // edge between the gradient and the solid lower band.
                            if(index == 3) {
                                Icon(
                                    painter = painterResource(id = R.drawable.tbav_wave),
                                    contentDescription = null, Modifier
                                        .width(IntrinsicSize.Max)
                                        .padding(0.dp, 85.dp, 0.dp, 0.dp),
                                    tint = containerBackgroundColor
                                )
                            }

                            when {
                                // The branches are checked in order. A section with this exact
                                // title always becomes a pager, even when its index is below 3,
                                // and the index < 3 branch applies only to the other sections.
                                jcatalogSection.title == "Continue Watching..." -> {
                                    Text(
                                        text = jcatalogSection.title, modifier = Modifier
                                            .fillMaxWidth()
                                            .background(containerBackgroundColor)
                                            .padding(0.dp, 37.dp, 0.dp, 16.dp),
                                        style = Theme.tbavVideoHeader.merge(TextStyle(color = titleColor))
                                    )

                                    // Each playlist in the section becomes one full-width page.
                                    // The playlists are turned into a list with toList() inside
                                    // the page lambda so they can be read by page index, and this
                                    // is done again for each page that is composed.
                                    HorizontalPager(
                                        count = jcatalogSection.playlists.size,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .background(containerBackgroundColor),
                                        state = pagerState
                                    ) { page ->
                                        val playlist = jcatalogSection.playlists.toList()[page]
                                        // The episode number is the current video's position
                                        // counted from one. For example, a current video at index
                                        // 2 of 10 videos shows episode 3 of 10. If currentVideo is
                                        // null or not in the list, indexOf returns -1 and the
                                        // number shown is 0. The length falls back to 0 seconds
                                        // when there is no current video.
                                        ExpandedDescriptionVideoItem(
                                            Modifier,
                                            containerBackgroundColor,
                                            jcatalogSection.title,
                                            titleColor,
                                            playlist.image,
                                            videoItemBackgroundColor,
                                            playlist.title,
                                            videoTitleTextColor,
                                            playlist.description,
                                            videoSubTextColor,
                                            playlist.videos.indexOf(playlist.currentVideo) + 1,
                                            playlist.videos.size,
                                            videoEpsLengthTextColor,
                                            playlist.currentVideo?.video_length_seconds ?: 0,
                                            playlist.percentage,
                                            onClick = { playlistViewModel.openPlaylist(playlist, navController) }
                                        )
                                    }

                                    // The dot count equals the page count. Reading
                                    // pagerState.currentPage here makes the indicator recompose as
                                    // the user swipes, so the highlighted dot follows the visible
                                    // page.
                                    DotsIndicator(
                                        Modifier
                                            .fillMaxWidth()
                                            .background(containerBackgroundColor)
                                            .padding(0.dp, 24.dp, 0.dp, 0.dp),
                                        jcatalogSection.playlists.size,
                                        pagerState.currentPage
                                    )
                                }

                                // Each of the first three sections, other than Continue Watching,
                                // shows only its first playlist as one large padded card. The
                                // section title goes inside the card rather than as a separate
                                // header. first() throws if such a section has no playlists.
                                index < 3 -> {
                                    // first() assumes the section holds at least one playlist, and
                                    // any other playlists in these first three sections are not
                                    // shown.
                                    val playlist = jcatalogSection.playlists.first()
                                    ExpandedDescriptionVideoItem(
                                        Modifier.padding(12.dp, 0.dp),
                                        containerBackgroundColor,
                                        jcatalogSection.title,
                                        titleColor,
                                        playlist.image,
                                        videoItemBackgroundColor,
                                        playlist.title,
                                        videoTitleTextColor,
                                        playlist.description,
                                        videoSubTextColor,
                                        playlist.videos.indexOf(playlist.currentVideo) + 1,
                                        playlist.videos.size,
                                        videoEpsLengthTextColor,
                                        playlist.currentVideo?.video_length_seconds ?: 0,
                                        playlist.percentage,
                                        onClick = { playlistViewModel.openPlaylist(playlist, navController) }
                                    )
                                }

                                else -> {
                                    // Sections from the fourth onward get a full-width header on
                                    // the lower background, followed by every playlist as a
                                    // compact row.
                                    Text(
                                        text = jcatalogSection.title, modifier = Modifier
                                            .fillMaxWidth()
                                            .background(containerBackgroundColor)
                                            .padding(0.dp, 37.dp, 0.dp, 16.dp),
                                        style = Theme.tbavVideoHeader.merge(TextStyle(color = titleColor))
                                    )

                                    Column {
                                        // Each playlist becomes one compact row. The episode
                                        // number and length use the same rules as the large cards:
                                        // the position counted from one, or 0 when there is no
                                        // current video, and 0 seconds as a fallback. Tapping a
                                        // row opens its playlist through the playlist view model.
                                        jcatalogSection.playlists.forEach { playlist ->
                                            EpisodesAndTimeSmallVideoItem(
                                                containerBackgroundColor,
                                                playlist.image,
                                                playlist.title,
                                                playlist.videos.indexOf(playlist.currentVideo) + 1,
                                                playlist.videos.size,
                                                playlist.currentVideo?.video_length_seconds ?: 0,
                                                playlist.percentage,
                                                onClick = { playlistViewModel.openPlaylist(playlist, navController) }
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The indicator is aligned to the top centre of the outer Box, outside the scrolling
            // column, so it stays in place while the content scrolls. It uses the same
            // isRefreshing value that the pull state was built with.
            PullRefreshIndicator(isRefreshing.value, state, Modifier.align(Alignment.TopCenter), contentColor = Theme.textColor)
        }
    }
    //endregion
}
