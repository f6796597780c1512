/*
 * Builds the Compose cards and lists that show playlists and videos: a cover image loaded with
 * Coil, optional watch progress and length, badges and text. BasicVideoItem is the shared card
 * that PlaylistColumn stacks vertically and PlaylistRow lays out horizontally. Both map each
 * PlaylistModel onto the card's parameters and turn a click into openPlaylist(id).
 * HolidayPlaylistColumn walks a list of sections and, by title and position, renders a pager of
 * large ExpandedDescriptionVideoItem cards, a list of compact EpisodesAndTimeSmallVideoItem rows,
 * or one large card. Each of the three cards treats a progress of 1 or more as a percentage and
 * anything else above 0.01 as a fraction.
 */
package org.quatetra.android.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ErrorResult
import coil.request.ImageRequest
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import org.quatetra.android.R
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.model.SectionModel
import org.quatetra.android.model.SubscriptionLevel
import org.quatetra.android.ui.theme.*
import org.quatetra.android.util.toHours
import org.quatetra.android.util.toHoursAndMinutes
import timber.log.Timber

/**
 * Draws one clickable card: a rounded cover with overlays, then a title of up to two lines, then a
 * row of badges. The whole column forwards taps to onClick. When canDelete is true, a trash button
 * on the cover opens a dropdown whose menu receives onDelete and a dismiss callback. videoLength
 * is formatted with toHours and shown only when non-null. watchedTotal drives the progress bar
 * under the percentage-or-fraction rule.
 */
@Composable
fun BasicVideoItem(
    modifier: Modifier = Modifier,
    coverModifier: Modifier = Modifier,
    coverUrl: String,
    textModifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle = Theme.videoTitles,
    isNew: Boolean = false,
    isAudio: Boolean = false,
    isPremium: Boolean = false,
    isProducer: Boolean = false,
    canDelete: Boolean = false,
    videoLength: Int? = null,
    watchedModifier: Modifier = Modifier,
    watchedTotal: Float = 0f,
    watchedTotalColor: Color = blueSky,
    onDelete: () -> Unit = {},
    onClick: () -> Unit,
) {
    // Context for the Coil ImageRequest builder below.
    val context = LocalContext.current
    // Menu visibility for this card only; remember keeps it across recompositions. The trash
    // button sets it to true, and both dismissal paths set it back to false.
    var isContextMenuExpanded by remember { mutableStateOf(false) }
    Column(
        modifier = modifier
            .clickable(
                enabled = true,
                onClick = onClick,
            ),
    ) {
        // Stack for the cover and its overlays. BottomStart is the default position, so the
        // progress bar lands at the lower left, while the length label and trash button use
        // explicit align() calls to take other corners.
        Box(
            modifier = Modifier
                .padding(bottom = 7.dp)
                .clip(RoundedCornerShape(5.dp)),
            contentAlignment = Alignment.BottomStart
        ) {
            // Loads coverUrl asynchronously. The placeholder shows while loading, and the error
            // drawable replaces it on failure. The image is cropped to fill whatever size
            // coverModifier gives it.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(coverUrl)
                    .error(R.drawable.ibg_fr_ic_features_error_state)
                    .listener(object : ImageRequest.Listener {
                        // Logs the failure cause under a fixed tag, then defers to the listener's
                        // default onError.
                        override fun onError(request: ImageRequest, result: ErrorResult) {
                            Timber.tag("IMAGE_COIL_ERROR").e(result.throwable)
                            super.onError(request, result)
                        }
                    })
                    .build(),
                contentDescription = null,
                modifier = coverModifier
                    .clip(RoundedCornerShape(5.dp)),
                placeholder = painterResource(R.drawable.ic_placeholder_image),
                contentScale = ContentScale.Crop
            )
            // Only null hides the label, so a length of 0 is still formatted and shown.
            if (videoLength != null) {
                Text(
                    text = videoLength.toHours(),
                    modifier = Modifier
                        .padding(end = 12.dp, bottom = 12.dp)
                        .align(Alignment.BottomEnd)
                        .background(textShadedBackground),
                    style = Static.h3
                )
            }
            // Hides the bar for unwatched or barely watched items: 0 and 0.005 draw nothing, while
            // 0.02 draws a thin sliver.
            if (watchedTotal > 0.01f) {
                LinearProgressIndicator(
                    // Values of 1 and above are treated as percentages
                    progress = if (watchedTotal >= 1f) {
                        // Percentage branch: 45f is drawn as 0.45. Exactly 1f also lands here and
                        // becomes 0.01, not a full bar.
                        watchedTotal / 100
                    } else {
                        // Fraction branch: 0.3f is drawn as 30 percent.
                        watchedTotal
                    },
                    modifier = watchedModifier
                        .height(4.dp),
                    color = watchedTotalColor,
                    backgroundColor = Color.Transparent,
                )
            }
            // PlaylistRow always passes false here, while PlaylistColumn passes through its own
            // canDelete flag.
            if (canDelete) {
                // Tapping the button only opens the menu; deletion happens through the menu's
                // onDelete callback.
                IconButton(
                    onClick = {
                        isContextMenuExpanded = true
                    },
                    modifier = Modifier
                        .padding(top = 8.dp, end = 8.dp)
                        .align(Alignment.TopEnd)
                        .clip(CircleShape)
                        .background(searchBarLight)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_trash),
                        contentDescription = stringResource(R.string.remove_from_downloads),
                        modifier = Modifier
                            .size(28.dp),
                        tint = colorJob,
                    )
                    // Declared inside the IconButton so the dropdown anchors to the button. The
                    // offset shifts it 6dp left and 16dp down from that anchor.
                    DropdownMenu(
                        expanded = isContextMenuExpanded,
                        onDismissRequest = { isContextMenuExpanded = false },
                        modifier = Modifier
                            .background(Theme.background),
                        offset = DpOffset(x = (-6).dp, y = 16.dp)
                    ) {
                        // Receives the caller's onDelete wrapped in a lambda, plus a dismiss
                        // callback that closes the dropdown by clearing the remembered flag.
                        BasicVideoItemMenu(
                            onDelete = {
                                onDelete()
                            },
                            onDismiss = {
                                isContextMenuExpanded = false
                            }
                        )
                    }
                }
            }
        }
        // No overflow style is set, so text beyond two lines is clipped by the default behaviour
        // rather than ellipsized.
        Text(
            text = text,
            modifier = textModifier,
            maxLines = 2,
            style = textStyle,
        )
        // Badges sit 4dp apart in a fixed order: new, podcast, premium, producer. Any combination
        // can show, and with none set the row is empty.
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            if (isNew) {
                Badge(
                    textResource = R.string.new_text,
                    backgroundColor = IsNew
                )
            }
            if (isAudio) {
                Badge(
                    textResource = R.string.podcast,
                    backgroundColor = IsPodcast
                )
            }
            if (isPremium) {
                Badge(
                    textResource = R.string.premium,
                    backgroundColor = PremiumBadge
                )
            }
            if (isProducer) {
                Badge(
                    textResource = R.string.producer,
                    backgroundColor = IsProducer
                )
            }
        }
    }
}

/**
 * Large card with an optional section header above it. The card holds a fixed-size cover, an
 * optional progress bar, and a text block with title, optional subtitle and a part-and-length
 * line. backgroundColor paints the outer column, header included. modifier applies only to the
 * clickable card, which is clipped to 12dp corners and shadowed.
 */
@Composable
fun ExpandedDescriptionVideoItem(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Transparent,
    header: String? = null,
    headerColor: Color = Color.White,
    cover: String,
    textBlockBackgroundColor: Color = tishaBavVideoItemBackgroundLight,
    title: String,
    titleColor: Color = tishaBavVideoTitleTextLight,
    subtitle: String? = null,
    subtitleColor: Color = tishaBavVideoSubTextLight,
    part: Int = 1,
    episodes: Int = 1,
    episodesColor: Color = tishaBavVideoEpsLengthTextLight,
    lengthInSeconds: Int = 0,
    progress: Float = 0f,
    progressColor: Color = darkProgressRed,
    progressBackgroundColor: Color = tishaBavProgressBackground,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // With more than one episode, a part of 1 or less falls back to 1: part 0 with 5 episodes
    // reads "Part 1 of 5", and part 3 reads "Part 3 of 5". With one or zero episodes the label is
    // always "1 video".
    val partText = if (episodes > 1) "Part ${if (part > 1) part else 1} of $episodes" else "1 video"
    Column(
        modifier = Modifier.background(backgroundColor),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Skipped for both null and empty headers. The pager cards in HolidayPlaylistColumn pass
        // no header, so only the single early-section cards show one.
        if (!header.isNullOrEmpty()) {
            Text(
                text = header,
                modifier = Modifier.padding(top = 44.dp, bottom = 16.dp),
                style = Theme.tbavVideoHeader.merge(TextStyle(color = headerColor))
            )
        }
        // The card itself: clip, shadow and click target all apply here, after the caller's
        // modifier.
        Column(
            modifier = modifier
                .clip(RoundedCornerShape(12.dp))
                .shadow(4.dp)
                .clickable(
                    enabled = true,
                    onClick = onClick
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                contentAlignment = Alignment.Center
            ) {
                // Fixed 368 by 205 dp cover, cropped to fit, with the same placeholder, error
                // image and error logging as BasicVideoItem.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(cover)
                        .error(R.drawable.ibg_fr_ic_features_error_state)
                        .listener(object : ImageRequest.Listener {
                            override fun onError(request: ImageRequest, result: ErrorResult) {
                                Timber.tag("IMAGE_COIL_ERROR").e(result.throwable)
                                super.onError(request, result)
                            }
                        })
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .width(368.dp)
                        .height(205.dp),
                    placeholder = painterResource(R.drawable.ic_placeholder_image),
                    contentScale = ContentScale.Crop
                )
            }
            // Same threshold and percentage rule as BasicVideoItem: 80f draws 0.8, 0.5f draws 0.5,
            // and 0.01f draws nothing.
            if (progress > 0.01f) {
                LinearProgressIndicator(
                    progress = if (progress >= 1f) {
                        progress / 100
                    } else {
                        progress
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(5.dp),
                    color = progressColor,
                    backgroundColor = progressBackgroundColor,
                )
            }
            // Text block spanning the card width, tinted separately from the outer background so
            // callers can switch between light and dark palettes.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(textBlockBackgroundColor),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The fixed 48dp height keeps the text block the same size whether the title takes
                // one or two lines; the title is centered inside it via align.
                Box(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 9.dp, end = 20.dp)
                        .height(48.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = title,
                        modifier = Modifier.align(Alignment.Center),
                        maxLines = 2,
                        style = Theme.tbavLargeVideoTitle.merge(TextStyle(color = titleColor)),
                    )
                }
                // Optional subtitle, omitted when null or empty and ellipsized after two lines.
                if (!subtitle.isNullOrEmpty()) {
                    Text(
                        text = subtitle,
                        modifier = Modifier.padding(start = 28.dp, top = 4.dp, end = 28.dp),
                        style = Theme.tbavLargeVideoSubtitle.merge(TextStyle(color = subtitleColor)),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }
                // Joins the part label and the toHoursAndMinutes length with a bullet, e.g. "Part
                // 2 of 4  • " followed by the formatted length. A lengthInSeconds of 0 is still
                // formatted.
                Text(
                    text = partText + "  •" + " " + lengthInSeconds.toHoursAndMinutes(shortName = false),
                    modifier = Modifier.padding(start = 28.dp, top = 8.dp, end = 28.dp, bottom = 14.dp),
                    style = Theme.tbavLargeVideoEpsLength.merge(TextStyle(color = episodesColor))
                )
            }
        }
    }
}

/**
 * Compact horizontal card. On the left is a 171 by 96 dp cover with a progress bar at its bottom;
 * on the right are a title of up to three lines and a part-and-length line. episodes and
 * lengthInSeconds have no defaults here. backgroundColor fills the strip behind the white card.
 */
@Composable
fun EpisodesAndTimeSmallVideoItem(
    backgroundColor: Color = Color.Transparent,
    cover: String,
    title: String,
    part: Int = 1,
    episodes: Int,
    lengthInSeconds: Int,
    progress: Float = 0f,
    progressColor: Color = progressRed,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // Same label rule as the large card: 1 episode gives "1 video", and 6 episodes with part 0
    // gives "Part 1 of 6".
    val partText = if (episodes > 1) "Part ${if (part > 1) part else 1} of $episodes" else "1 video"
    Row(
        modifier = Modifier.background(backgroundColor)
    ) {
        // White rounded card inside the padded background row; the whole card is the click target.
        Row(
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp, bottom = 8.dp)
                .clip(RoundedCornerShape(6.dp))
                .shadow(2.dp)
                .background(Color.White)
                .clickable(
                    enabled = true,
                    onClick = onClick
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // BottomCenter alignment places the progress bar centered along the bottom edge of the
            // cover.
            Box(
                modifier = Modifier
                    .padding(start = 13.dp, top = 15.dp, end = 20.dp, bottom = 15.dp)
                    .clip(RoundedCornerShape(6.dp)),
                contentAlignment = Alignment.BottomCenter
            ) {
                // Same Coil request, placeholder, error image and error logging as the other
                // cards, at a fixed 171 by 96 dp.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(cover)
                        .error(R.drawable.ibg_fr_ic_features_error_state)
                        .listener(object : ImageRequest.Listener {
                            override fun onError(request: ImageRequest, result: ErrorResult) {
                                Timber.tag("IMAGE_COIL_ERROR").e(result.throwable)
                                super.onError(request, result)
                            }
                        })
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .width(171.dp)
                        .height(96.dp),
                    placeholder = painterResource(R.drawable.ic_placeholder_image),
                    contentScale = ContentScale.Crop
                )
                // The bar is 167dp wide, 4dp narrower than the cover, and follows the same
                // threshold and percentage rule as the other cards.
                if (progress > 0.01f) {
                    LinearProgressIndicator(
                        progress = if (progress >= 1f) {
                            progress / 100
                        } else {
                            progress
                        },
                        modifier = Modifier
                            .width(167.dp)
                            .height(4.dp),
                        color = progressColor,
                        backgroundColor = Color.Transparent,
                    )
                }
            }
            Column(
                modifier = Modifier.padding(end = 12.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Title is ellipsized after three lines.
                Text(
                    text = title,
                    modifier = Modifier.padding(bottom = 6.dp),
                    style = Theme.tbavSmallVideoTitle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
                // Label and formatted length joined by a bullet with single spaces, unlike the
                // large card's double space before the bullet.
                Text(
                    text = "$partText • ${
                        lengthInSeconds.toHoursAndMinutes(shortName = false)
                    }",
                    style = Theme.tbavSmallVideoEpsLength
                )
            }
        }
    }
}

/**
 * Small rounded pill showing the localized string for textResource. background is applied before
 * padding, so the color also fills the 4dp side padding.
 */
@Composable
fun Badge(textResource: Int, backgroundColor: Color) {
    Text(
        text = stringResource(textResource),
        modifier = Modifier
            .clip(RoundedCornerShape(5.dp))
            .background(backgroundColor)
            .padding(horizontal = 4.dp),
        style = Static.h1
    )
}

/**
 * Vertically scrolling list of BasicVideoItem cards, one per playlist in list order, each cover
 * filling the width at 16:9. Clicking a card passes the playlist id to openPlaylist. The delete
 * callback receives the whole PlaylistModel. With paddingToTop, only the first card gets an extra
 * 24dp of top padding.
 */
@Composable
fun PlaylistColumn(
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    playlists: List<PlaylistModel>,
    paddingToTop: Boolean = false,
    canDelete: Boolean = false,
    watchedTotalColor: Color = blueSky,
    openPlaylist: (String) -> Unit,
    onDelete: (PlaylistModel) -> Unit = {}
) {
    Column(
        modifier = modifier
            .padding(horizontal = 8.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start
    ) {
        // Plain local flag, re-created on every composition, so the first-item check restarts with
        // each pass. When paddingToTop is false the flag is never cleared, but the condition
        // already fails then.
        var first = true
        playlists.forEach { playlist ->
            val newModifier = if (paddingToTop && first) {
                first = false
                Modifier.padding(top = 24.dp, bottom = 24.dp)
            } else {
                Modifier.padding(bottom = 24.dp)
            }
            // Premium and producer badges come from SubscriptionLevel checks on the playlist.
            // percentage feeds the progress bar under the percentage-or-fraction rule.
            BasicVideoItem(
                modifier = newModifier,
                coverModifier = imageModifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f),
                coverUrl = playlist.image,
                textModifier = textModifier,
                text = playlist.title,
                textStyle = Theme.videoTitles,
                isNew = playlist.isNew,
                isAudio = playlist.isAudio,
                isPremium = SubscriptionLevel.isPremium(playlist),
                isProducer = SubscriptionLevel.isProducer(playlist),
                canDelete = canDelete,
                watchedTotal = playlist.percentage,
                watchedTotalColor = watchedTotalColor,
                onDelete = {
                    onDelete(playlist)
                }
            ) {
                // Trailing lambda is the card's onClick; only the playlist id leaves this
                // composable.
                openPlaylist(playlist.id)
            }
        }
    }
}

/**
 * Horizontally scrolling row of BasicVideoItem cards that never show the delete button. Each card
 * uses coverHorizontalModifier as start padding, and the last card also uses it as end padding, so
 * the row ends with the same gap. With the 0.dp defaults, the covers and titles have zero width.
 */
@Composable
fun PlaylistRow(
    modifier: Modifier = Modifier,
    coverHorizontalModifier: Dp = 0.dp,
    coverWidth: Dp = 0.dp,
    textWidth: Dp = 0.dp,
    playlists: List<PlaylistModel>,
    watchedTotalColor: Color = blueSky,
    openPlaylist: (String) -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxSize()
            .horizontalScroll(rememberScrollState())
    ) {
        // The last-item test uses equality, so any playlist equal to the final element also gets
        // end padding. last() is reached only inside the loop, so the list is never empty when it
        // is called.
        playlists.forEach { playlist ->
            BasicVideoItem(
                modifier = Modifier
                    .padding(
                        start = coverHorizontalModifier,
                        end = if (playlists.last() == playlist) coverHorizontalModifier else 0.dp
                    ),
                coverModifier = Modifier
                    .width(coverWidth)
                    .aspectRatio(16f / 9f),
                coverUrl = playlist.image,
                textModifier = Modifier.width(textWidth),
                text = playlist.title,
                textStyle = Theme.videoTitles,
                isNew = playlist.isNew,
                isAudio = playlist.isAudio,
                isPremium = SubscriptionLevel.isPremium(playlist),
                isProducer = SubscriptionLevel.isProducer(playlist),
                canDelete = false,
                watchedTotal = playlist.percentage,
                watchedTotalColor = watchedTotalColor,
            ) {
                // Passes only the playlist id to the caller.
                openPlaylist(playlist.id)
            }
        }
    }
}

/**
 * Lays out sections top to bottom, styled by position. Sections 0 to 2 use the light palette over
 * a transparent background. From index 3 on, the dark text colors and the lower background apply,
 * and a wave graphic is drawn just before section 3. A section titled exactly "Continue
 * Watching..." becomes a pager of large cards with dots at any position. Other sections from index
 * 3 become lists of small cards. Earlier sections show only their first playlist, as one large
 * card with header and description.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun HolidayPlaylistColumn(
    sections: List<SectionModel>,
    openPlaylist: (String) -> Unit,
) {
    Column(
        horizontalAlignment = Alignment.Start
    ) {
        // One pager state for the whole column, shared by every "Continue Watching..." pager and
        // its DotsIndicator, so the dots follow the pager's current page.
        val state = rememberPagerState()
        // Every palette choice below uses the same index > 2 split, so index 3 is the first
        // section in the lower style.
        sections.forEachIndexed { index, section ->
            val backgroundColor =
                if (index > 2) Theme.tshaBavLowerBackground else Color.Transparent
            val textBlockBackgroundColor =
                if (index > 2) Color.White else tishaBavVideoItemBackgroundLight
            val headerTextColor = if (index > 2) Color.Black else Color.White
            val titleTextColor =
                if (index > 2) TishaBavVideoTitleTextDark else tishaBavVideoTitleTextLight
            val subtitleTextColor =
                if (index > 2) TishaBavVideoSubTextDark else tishaBavVideoSubTextLight
            val epsTextColor = if (index > 2) TishaBavVideoEpsLengthTextDark
            else tishaBavVideoEpsLengthTextLight
            // The wave is tinted with the lower background color, so it leads into the sections
            // below it.
            if (index == 3) {
                Icon(
                    painter = painterResource(R.drawable.tbav_wave),
                    contentDescription = null,
                    modifier = Modifier
                        .width(IntrinsicSize.Max)
                        .padding(top = 85.dp),
                    tint = backgroundColor
                )
            }
            // Exact string match: this branch wins at any index, ahead of the index checks below.
            if (section.title == "Continue Watching...") {
                Text(
                    text = section.title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(backgroundColor)
                        .padding(top = 37.dp, bottom = 16.dp),
                    style = Theme.tbavVideoHeader.merge(TextStyle(color = headerTextColor))
                )
                // One page per playlist; page numbers index directly into section.playlists.
                HorizontalPager(
                    count = section.playlists.size,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(backgroundColor),
                    state = state
                ) { page ->
                    val model = section.playlists[page]
                    // part is the 1-based position of currentVideo in videos. When currentVideo is
                    // null or absent, indexOf gives -1 and part becomes 0, which the card label
                    // turns into part 1. A null currentVideo also makes the length 0.
                    ExpandedDescriptionVideoItem(
                        modifier = Modifier
                            .padding(horizontal = 22.dp),
                        backgroundColor = backgroundColor,
                        headerColor = headerTextColor,
                        cover = model.image,
                        textBlockBackgroundColor = textBlockBackgroundColor,
                        title = model.title,
                        titleColor = titleTextColor,
                        subtitleColor = subtitleTextColor,
                        part = model.videos.indexOf(model.currentVideo) + 1,
                        episodes = model.videos.size,
                        episodesColor = epsTextColor,
                        lengthInSeconds = model.currentVideo?.video_length_seconds ?: 0,
                        progress = model.percentage,
                        progressColor = ProgressRedder,
                        progressBackgroundColor = bullet
                    ) {
                        openPlaylist(model.id)
                    }
                }
                // selectedIndex reads state.currentPage, so swiping the pager recomposes the dots.
                DotsIndicator(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(backgroundColor)
                        .padding(top = 24.dp),
                    totalDots = section.playlists.size,
                    selectedIndex = state.currentPage,
                )
            } else if (index >= 3) {
                // Lower-section header, drawn full width on the section background.
                Text(
                    text = section.title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(backgroundColor)
                        .padding(top = 37.dp, bottom = 16.dp),
                    style = Theme.tbavVideoHeader.merge(TextStyle(color = headerTextColor))
                )
                Column(
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each playlist becomes a compact row in section order, using the card's
                    // default progress color and the same part and length derivation as the pager
                    // cards.
                    section.playlists.forEach { model ->
                        EpisodesAndTimeSmallVideoItem(
                            backgroundColor = backgroundColor,
                            cover = model.image,
                            title = model.title,
                            part = model.videos.indexOf(model.currentVideo) + 1,
                            episodes = model.videos.size,
                            lengthInSeconds = model.currentVideo?.video_length_seconds ?: 0,
                            progress = model.percentage
                        ) {
                            openPlaylist(model.id)
                        }
                    }
                }
            } else {
                // Only the first playlist of an early section is shown. first() throws
                // NoSuchElementException on an empty list, so these sections need at least one
                // playlist.
                val model = section.playlists.first()
                // Uses the section title as the header and the playlist description as the
                // subtitle, with the default progress colors.
                ExpandedDescriptionVideoItem(
                    modifier = Modifier
                        .padding(horizontal = 12.dp),
                    backgroundColor = backgroundColor,
                    header = section.title,
                    headerColor = headerTextColor,
                    cover = model.image,
                    textBlockBackgroundColor = textBlockBackgroundColor,
                    title = model.title,
                    titleColor = titleTextColor,
                    subtitle = model.description,
                    subtitleColor = subtitleTextColor,
                    part = model.videos.indexOf(model.currentVideo) + 1,
                    episodes = model.videos.size,
                    episodesColor = epsTextColor,
                    lengthInSeconds = model.currentVideo?.video_length_seconds ?: 0,
                    progress = model.percentage
                ) {
                    openPlaylist(model.id)
                }
            }
        }
    }
}
