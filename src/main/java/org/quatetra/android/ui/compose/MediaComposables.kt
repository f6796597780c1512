/*
 * Builds Compose pieces for media screens: a detail header, cover cards with a title, length
 * badge, progress bar and optional delete menu, and vertical or horizontal lists of those cards.
 * BasicMediaItem is the core card, and SeriesMediaItem wraps it with a line showing the content
 * type, the part number and the length. MediaCollectionColumn and MediaListRow walk a list of
 * MediaUIInterface items through those cards, and each click logs a "Media Item Clicked" event
 * before passing the item to openMedia. ExpandedDescriptionMediaItem and
 * EpisodesAndTimeSmallMediaItem are standalone cards fed plain strings and numbers instead of a
 * MediaUIInterface. Every cover loads through Coil's AsyncImage with a placeholder, an error
 * drawable and a listener that logs failures under the IMAGE_COIL_ERROR tag.
 */
package org.quatetra.android.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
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
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ErrorResult
import coil.request.ImageRequest
import org.quatetra.android.states.MediaDetailedInfoState
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.blueSky
import org.quatetra.android.ui.theme.colorJob
import org.quatetra.android.ui.theme.darkProgressRed
import org.quatetra.android.ui.theme.progressRed
import org.quatetra.android.ui.theme.searchBarLight
import org.quatetra.android.ui.theme.static
import org.quatetra.android.ui.theme.textShadedBackground
import org.quatetra.android.ui.theme.tishaBavProgressBackground
import org.quatetra.android.ui.theme.tishaBavVideoEpsLengthTextLight
import org.quatetra.android.ui.theme.tishaBavVideoItemBackgroundLight
import org.quatetra.android.ui.theme.tishaBavVideoSubTextLight
import org.quatetra.android.ui.theme.tishaBavVideoTitleTextLight
import org.quatetra.android.ui.view.base.MediaUIInterface
import org.quatetra.android.util.ContentType
import org.quatetra.android.util.Logger
import org.quatetra.android.util.SubscriptionLevel
import org.quatetra.android.util.toHoursAndMinutes
import org.quatetra.android.util.toHours
import org.quatetra.android.R
import timber.log.Timber

/**
 * Shows a media detail header from MediaDetailedInfoState in three stacked parts: the title with
 * its series position, an optional series or podcast line, and the author; the caller's modifier
 * goes only on the outer Column.
 */
@Composable
fun MediaHeader(modifier: Modifier = Modifier, state: MediaDetailedInfoState) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The title and the position share one Text, so they wrap together within the two-line
            // limit instead of sitting in separate boxes.
            Text(
                text = buildAnnotatedString {
                    append(state.title)
                    // The position keeps the playlistTitle colour, weight and style but is forced
                    // to 12sp, so it reads smaller than the title before it; the leading space
                    // inside the span keeps the two apart.
                    withStyle(
                        style = SpanStyle(
                            color = Theme.playlistTitle.color,
                            fontSize = 12.sp,
                            fontWeight = Theme.playlistTitle.fontWeight,
                            fontStyle = Theme.playlistTitle.fontStyle
                        )
                    ) {
                        append(" ")
                        append(state.titleSeriesPosition)
                    }
                },
                modifier = Modifier,
                style = Theme.playlistTitle,
                maxLines = 2
            )
        }

        // The whole series line is skipped when seriesTitle is null, empty or only whitespace, so
        // the author then follows straight after the title.
        if (!state.seriesTitle.isNullOrBlank()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 1.dp, end = 16.dp, bottom = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // The key "iconId" must match the id passed to appendInlineContent below, or the
                // placeholder stays empty and no icon is drawn.
                val inlineContent = mapOf(
                    Pair(
                        "iconId",
                        InlineTextContent(
                            Placeholder(
                                width = 20.sp,
                                height = 20.sp,
                                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                            )
                        ) {
                            // isPlaylist picks both the icon and its label, series when true and
                            // podcast when false, so the picture and the text always agree; the
                            // 4dp end padding leaves a gap before the text inside the 20sp
                            // placeholder.
                            Icon(
                                painter = painterResource(id = if (state.isPlaylist) R.drawable.ic_series else R.drawable.ic_podcast),
                                contentDescription = stringResource(id = if (state.isPlaylist) R.string.series else R.string.podcast),
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(
                                        start = 0.dp,
                                        top = 0.dp,
                                        end = 4.dp,
                                        bottom = 0.dp
                                    ),
                                tint = Theme.playlistSubtitle.color
                            )
                        }
                    )
                )


                // The line reads icon, label, a smaller 10sp bullet, then seriesTitle; the label
                // comes from the same isPlaylist test as the icon.
                Text(
                    text = buildAnnotatedString {
                        appendInlineContent(id = "iconId")
                        append(
                            " " + stringResource(id = if (state.isPlaylist) R.string.series else R.string.podcast)
                        )
                        withStyle(
                            style = SpanStyle(
                                color = Theme.playlistSubtitle.color,
                                fontSize = 10.sp,
                                fontWeight = Theme.playlistSubtitle.fontWeight
                            )
                        ) {
                            append(" • ")
                        }
                        append(state.seriesTitle)
                    },
                    modifier = Modifier,
                    style = Theme.playlistSubtitle,
                    maxLines = 2,
                    inlineContent = inlineContent
                )
            }
        }

        // The author line has no maxLines, so a long name wraps freely; its 17dp bottom padding is
        // the space left under the header.
        Text(
            text = state.author,
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 16.dp, bottom = 17.dp),
            style = Theme.playlistAuthor
        )
    }
}


/**
 * Draws one media card: a clickable Column with a rounded cover Box (image, optional lock ribbon,
 * length badge, progress bar, delete button) above a title of up to two lines, which gets a lock
 * icon when isLockedContent is set. Everything is read from media through coverUrl, length,
 * progress and title, and the separate modifiers let callers size the cover, title and progress
 * bar one at a time.
 */
@Composable
fun BasicMediaItem(
    modifier: Modifier = Modifier,
    coverModifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    textStyle: TextStyle = Theme.videoTitles,
    isLockedContent: Boolean = false,
    canDelete: Boolean = false,
    watchedModifier: Modifier = Modifier,
    watchedTotalColor: Color = blueSky,
    media: MediaUIInterface,
    onDelete: () -> Unit = BasicMediaItemNoOp,
    onClick: () -> Unit
) {

    // Menu open state is remembered for each card, so opening the delete menu on one card leaves
    // the others closed.
    val isContextMenuExpanded = remember { mutableStateOf(false) }

    // The click handler sits on the outer Column, so a tap on the cover or on the title both run
    // onClick.
    Column(
        modifier = modifier
            .clickable(
                enabled = true,
                onClick = onClick
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // BottomStart alignment puts children without their own align, such as the progress bar,
        // at the bottom left of the cover; later children are drawn over earlier ones.
        Box(
            modifier = Modifier
                .padding(bottom = 7.dp)
                .clip(RoundedCornerShape(7.dp)),
            contentAlignment = Alignment.BottomStart
        ) {
            val context = LocalContext.current
            // While loading the horizontal placeholder shows, and on failure the alert drawable
            // shows; Crop fills the area given by coverModifier and cuts off the overflow.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(media.coverUrl())
                    .error(R.drawable.ic_alert_round)
                    .listener(object : ImageRequest.Listener {
                        // Logs the failure's throwable, then calls the default listener so the
                        // usual error handling still runs.
                        override fun onError(request: ImageRequest, result: ErrorResult) {
                            Timber.tag("IMAGE_COIL_ERROR").e(result.throwable)
                            super.onError(request, result)
                        }
                    })
                    .build(),
                contentDescription = null,
                modifier = coverModifier.clip(RoundedCornerShape(7.dp)),
                placeholder = painterResource(id = R.drawable.img_placeholder_hor),
                contentScale = ContentScale.Crop
            )

            // The ribbon goes to the top end with 16dp of end padding, over the cover image.
            if (isLockedContent) {
                Image(
                    painter = painterResource(id = R.drawable.ic_ribbon_lock),
                    contentDescription = stringResource(id = R.string.premium_content),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(start = 0.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                )
            }

            // A length of 0 or less hides the badge; a positive length is formatted by toHours and
            // shown at the bottom end on a shaded background.
            val length = media.length()
            if (length > 0) {
                Text(
                    text = length.toHours(),
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 12.dp, bottom = 12.dp)
                        .align(Alignment.BottomEnd)
                        .background(textShadedBackground),
                    style = static.displaySmall
                )
            }

            // Progress of 0.01 or less counts as unwatched and draws no bar.
            val progress = media.progress()
            if (progress > 0.01f) {
                // Values of 1 or more are taken as percentages and scaled to a fraction; 45f
                // becomes 0.45 and 0.3f stays 0.3. Keying remember on progress reruns this only
                // when the value changes.
                val progressValue: Float = remember(progress) {
                    if (progress >= 1f)
                        progress / 100.toFloat()
                    else
                        progress
                }
                // The track is transparent, so only the watched part shows over the cover; its
                // width comes from watchedModifier, which the callers in this file leave at its
                // default.
                LinearProgressIndicator(
                    progress = { progressValue },
                    modifier = watchedModifier.height(4.dp),
                    color = watchedTotalColor,
                    trackColor = Color.Transparent
                )
            }

            // The trash button and its menu are built only when canDelete is true; MediaListRow
            // always passes false, while MediaCollectionColumn passes its caller's value.
            if (canDelete) {
                // A tap only opens the menu and does not call onDelete; the menu content is handed
                // onDelete instead.
                IconButton(
                    onClick = { isContextMenuExpanded.value = true },
                    modifier = Modifier
                        .padding(start = 0.dp, top = 8.dp, end = 8.dp, bottom = 0.dp)
                        .align(Alignment.TopEnd)
                        .clip(CircleShape)
                        .background(searchBarLight)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_trash),
                        contentDescription = stringResource(id = R.string.remove_from_downloads),
                        modifier = Modifier.size(28.dp),
                        tint = colorJob
                    )

                    // The menu sits inside the IconButton, so it anchors to the button and is
                    // moved 6dp left and 16dp down from there; ContextMenuDismiss receives the
                    // same state object the button sets.
                    DropdownMenu(
                        expanded = isContextMenuExpanded.value,
                        onDismissRequest = ContextMenuDismiss(isContextMenuExpanded),
                        modifier = Modifier.background(Theme.background),
                        offset =
                            DpOffset(
                                x = (-6).dp,
                                y = (16).dp
                            )

                    ) {
                        // DeleteMenuContent is built from the shared menu state and onDelete, and
                        // its invoke function is called inside the menu scope.
                        with(DeleteMenuContent(isContextMenuExpanded, onDelete)) { invoke() }
                    }
                }
            }


        }

        // Locked items get a lock icon before the title; open items get plain text. Both use
        // textModifier, textStyle and a two-line limit.
        if (isLockedContent) {

            // The 13 by 11sp placeholder makes the lock about text-sized, and the icon is tinted
            // with textStyle's colour so it matches the title.
            val inlineContent = mapOf(
                Pair(
                    "iconId",
                    InlineTextContent(
                        Placeholder(
                            width = 13.sp,
                            height = 11.sp,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                        )
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_lock),
                            contentDescription = stringResource(id = R.string.premium),
                            modifier = Modifier.fillMaxSize(),
                            tint = textStyle.color
                        )
                    }
                )
            )

            // The space after the inline icon keeps the lock apart from the title's first letter.
            Text(
                text =
                buildAnnotatedString {
                    appendInlineContent(id = "iconId")
                    append(" ")
                    append(media.title())
                },
                modifier = textModifier,
                style = textStyle,
                maxLines = 2,
                inlineContent = inlineContent
            )


        } else {
            Text(
                text = media.title(),
                modifier = textModifier,
                style = textStyle,
                maxLines = 2
            )
        }
    }
}


/**
 * Draws a BasicMediaItem and, under it, a row showing the content type icon, its label and, when
 * the item has more than one child, "Part N of M" plus the length. The modifier is passed to both
 * the inner card and that row, so any width or padding in it applies to each.
 */
@Composable
fun SeriesMediaItem(
    modifier: Modifier = Modifier,
    coverModifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    textStyle: TextStyle = Theme.videoTitles,
    iconModifier: Modifier = Modifier,
    watchedModifier: Modifier = Modifier,
    watchedTotalColor: Color = blueSky,
    isLockedContent: Boolean = false,
    canDelete: Boolean = false,
    currentEpisode: Int = 1,
    media: MediaUIInterface,
    onDelete: () -> Unit = SeriesMediaItemNoOp,
    onClick: () -> Unit
) {
    // The outer Column is given no modifier, so it only stacks the card and the info row.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Every card argument is passed through unchanged, so locking, deleting and progress act
        // exactly as in BasicMediaItem.
        BasicMediaItem(
            modifier = modifier,
            coverModifier = coverModifier,
            textModifier = textModifier,
            textStyle = textStyle,
            isLockedContent = isLockedContent,
            canDelete = canDelete,
            watchedModifier = watchedModifier,
            watchedTotalColor = watchedTotalColor,
            media = media,
            onDelete = onDelete,
            onClick = onClick

        )


        Row(
            modifier = modifier.padding(start = 0.dp, top = 2.dp, end = 0.dp, bottom = 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // ContentType.byType turns the raw type from media into the icon and label resource
            // used in this row.
            val type = ContentType.byType(media.type())
            val length = media.length()
            val typeText = stringResource(id = type.textResource)
            // A length of 0 or less leaves lengthText empty, so the line ends with the type label
            // and a trailing space.
            val lengthText = if (length > 0) "• ${length.toHoursAndMinutes(shortName = false)}" else ""
            Icon(
                painter = painterResource(id = type.icon),
                contentDescription = typeText,
                modifier = iconModifier
                    .height(16.dp)
                    .padding(start = 0.dp, top = 1.dp, end = 4.dp, bottom = 0.dp),
                tint = Theme.videoSeriesSubtitle.color
            )

            // With totalChildren above 1 the text reads type label, "Part currentEpisode of
            // total", then length; for example currentEpisode 2 and 4 children gives "… • Part 2
            // of 4 • …". currentEpisode is not checked against the total, so a caller passing 5
            // with 4 children gets "Part 5 of 4".
            val seriesText =
                if (media.totalChildren() > 1) "$typeText • Part $currentEpisode of ${media.totalChildren()} $lengthText" else "$typeText $lengthText"
            Text(
                text = seriesText,
                modifier =
                Modifier.padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 5.dp,
                    bottom = 0.dp
                ),
                style = Theme.videoSeriesSubtitle
            )
        }
    }
}

/**
 * Draws a large card: an optional header, then a rounded, shadowed, clickable card with a 368 by
 * 205dp cover, an optional progress bar, and a tinted block holding the title, an optional
 * subtitle and the episodes line. The caller's modifier goes on the card, not on the outer Column
 * that carries backgroundColor and the header.
 */
@Composable
fun ExpandedDescriptionMediaItem(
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

    // Part values below 2 are shown as 1, so part 0 or a negative part reads "Part 1 of …"; part 3
    // with 5 episodes gives "Part 3 of 5".
    val festivalEpisode = "Part ${if (part > 1) part else 1} of $episodes"
    // With 1 or fewer episodes, 0 included, the label is the fixed "1 video" and part is ignored.
    val episodesText = if (episodes > 1) festivalEpisode else "1 video"

    Column(
        modifier = Modifier
            .background(color = backgroundColor),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {

        // Header
        if (!header.isNullOrEmpty()) {
            // The header shows only when it is neither null nor empty; its colour is merged over
            // the tbavVideoHeader style so the rest of that style stays.
            Text(
                text = header,
                modifier = Modifier
                    .padding(start = 0.dp, top = 44.dp, end = 0.dp, bottom = 16.dp),
                style = Theme.tbavVideoHeader.merge(TextStyle(color = headerColor))
            )
        }

        // The shadow is drawn before the clip on the same 12dp shape, so it falls outside the
        // rounded edge while the content and the click ripple stay inside it.
        Column(
            modifier = modifier
                .shadow(4.dp, RoundedCornerShape(12.dp))
                .clip(RoundedCornerShape(12.dp))
                .clickable(
                    enabled = true,
                    onClick = onClick
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {

            // Video image
            Box(contentAlignment = Alignment.Center, modifier = Modifier) {
                val context = LocalContext.current
                // The cover has a fixed 368 by 205dp size, whatever the width of the card.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(cover)
                        .error(R.drawable.ic_alert_round)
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
                    placeholder = painterResource(id = R.drawable.img_placeholder_hor),
                    contentScale = ContentScale.Crop
                )
            }

            // Uses the same rule as BasicMediaItem: progress of 0.01 or less hides the bar, and
            // values of 1 or more are divided by 100, so 80f fills 0.8 of the bar.
            if (progress > 0.01f) {
                val progressValue: Float = remember(progress) {
                    if (progress >= 1f)
                        progress / 100.toFloat()
                    else
                        progress
                }
                // This bar fills the card width and has a visible track colour, unlike the
                // transparent track used over the smaller covers.
                LinearProgressIndicator(
                    progress = { progressValue },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(5.dp),
                    color = progressColor,
                    trackColor = progressBackgroundColor
                )
            }

            // The tinted text block fills the card width, so its colour reaches both rounded
            // corners under the cover.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = textBlockBackgroundColor),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {

                // Texts
                Box(
                    modifier = Modifier
                        .padding(
                            start = 20.dp,
                            top = 9.dp,
                            end = 20.dp
                        )
                        .height(48.dp)
                ) {
                    // The title sits centred in a fixed 48dp box, so one-line and two-line titles
                    // take the same height and the lines below keep their place.
                    Text(
                        text = title,
                        modifier = Modifier.align(Alignment.Center),
                        style = Theme.tbavLargeVideoTitle.merge(TextStyle(color = titleColor)),
                        maxLines = 2
                    )
                }

                // The subtitle appears only when it is neither null nor empty, and is cut with an
                // ellipsis after two lines.
                if (!subtitle.isNullOrEmpty()) {
                    Text(
                        text = subtitle,
                        modifier = Modifier
                            .padding(start = 28.dp, top = 4.dp, end = 28.dp, bottom = 0.dp),
                        style = Theme.tbavLargeVideoSubtitle.merge(TextStyle(color = subtitleColor)),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }

                // The line joins episodesText and the length from toHoursAndMinutes, with two
                // spaces before the bullet; a length of 0 is still formatted and shown.
                Text(
                    text = "$episodesText  • ${
                        lengthInSeconds.toHoursAndMinutes(shortName = false)
                    }",
                    modifier = Modifier
                        .padding(start = 28.dp, top = 8.dp, end = 28.dp, bottom = 14.dp),
                    style = Theme.tbavLargeVideoEpsLength.merge(TextStyle(color = episodesColor))
                )
            }
        }
    }
}

/**
 * Draws a compact horizontal card: a 171 by 96dp cover with an optional progress bar at its
 * bottom, and beside it the title and an episodes-and-length line; it takes no modifier, so
 * callers can only set the outer backgroundColor.
 */
@Composable
fun EpisodesAndTimeSmallMediaItem(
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

    // Same wording rules as the large card: part values below 2 become 1, and 1 or fewer episodes
    // gives "1 video".
    val festivalEpisode = "Part ${if (part > 1) part else 1} of $episodes"
    val episodesText = if (episodes > 1) festivalEpisode else "1 video"

    Row(
        modifier = Modifier
            .background(backgroundColor),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // Padding comes first, so the white rounded card is inset 10dp from the coloured outer Row
        // and the shadow draws within that inset.
        Row(
            modifier = Modifier
                .padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 8.dp)
                .shadow(2.dp, RoundedCornerShape(6.dp))
                .clip(RoundedCornerShape(6.dp))
                .background(Color.White)
                .clickable(
                    enabled = true,
                    onClick = onClick
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Small Video Image with progress bar
            Box(
                modifier = Modifier
                    .padding(start = 13.dp, top = 15.dp, end = 20.dp, bottom = 15.dp)
                    .clip(RoundedCornerShape(6.dp)),
                contentAlignment = Alignment.BottomCenter
            ) {

                val context = LocalContext.current
                // The cover has a fixed size, so each card in a list has the same image area
                // whatever the artwork's shape.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(cover)
                        .error(R.drawable.ic_alert_round)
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
                    placeholder = painterResource(id = R.drawable.img_placeholder_hor),
                    contentScale = ContentScale.Crop
                )

                // Progress of 0.01 or less hides the bar; values of 1 or more are read as
                // percentages, so 25f draws a quarter.
                if (progress > 0.01f) {
                    val progressValue: Float = remember(progress) {
                        if (progress >= 1f)
                            progress / 100.toFloat()
                        else
                            progress
                    }

                    // The bar is 167dp wide against a 171dp image and is centred by the Box's
                    // BottomCenter alignment, so 2dp of cover shows on each side.
                    LinearProgressIndicator(
                        progress = { progressValue },
                        modifier = Modifier
                            .width(167.dp)
                            .height(4.dp),
                        color = progressColor,
                        trackColor = Color.Transparent
                    )
                }
            }

            Column(
                modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 12.dp, bottom = 0.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Texts
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 6.dp),
                    style = Theme.tbavSmallVideoTitle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
                // This line always includes the length from toHoursAndMinutes, even when
                // lengthInSeconds is 0, unlike SeriesMediaItem, which drops a length of 0 or less.
                Text(
                    text = "$episodesText • ${lengthInSeconds.toHoursAndMinutes(shortName = false)}",
                    modifier = Modifier,
                    style = Theme.tbavSmallVideoEpsLength
                )
            }
        }
    }
}

/**
 * Lays out every item of mediaCollections as a BasicMediaItem in a vertically scrolling Column
 * with a 16:9 full-width cover. A click logs the screen, the section, the media id and the title,
 * then calls openMedia; onDelete is called with the item the card belongs to.
 */
@Composable
fun MediaCollectionColumn(
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    mediaCollections: List<MediaUIInterface>,
    paddingToTop: Boolean = false,
    canDelete: Boolean = false,
    watchedTotalColor: Color = blueSky,
    openMedia: (MediaUIInterface) -> Unit,
    onDelete: (MediaUIInterface) -> Unit = MediaCollectionColumnIgnore,
    screenLog: String = "",
    sectionLog: String = ""
) {
    // Create a Column composable
    Column(
        modifier = modifier
            .padding(horizontal = 8.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),  // Enable vertical scrolling
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {

        // Only read when paddingToTop is true, so it is flipped from true only on that path.
        var first = true

        // The plain Column composes every item at once rather than lazily, so the whole list is
        // built up front however long it is.
        for (muii in mediaCollections) {

            // With paddingToTop set, only the first card gets a 24dp top gap; every card keeps a
            // 24dp bottom gap.
            val localModifier = if (paddingToTop && first) {
                first = false
                Modifier.padding(start = 0.dp, top = 24.dp, end = 0.dp, bottom = 24.dp)
            } else {
                Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 24.dp)
            }

            // The 1.7777778 ratio is 16:9, so the full width sets the cover height; a 360dp-wide
            // cover is about 202.5dp tall. The locked flag comes from
            // SubscriptionLevel.isProducerOrHigher for each item.
            BasicMediaItem(
                modifier = localModifier,
                coverModifier = imageModifier.fillMaxWidth().aspectRatio(1.7777778f),
                textModifier = textModifier,
                textStyle = Theme.videoTitles,
                isLockedContent = SubscriptionLevel.isProducerOrHigher(muii),
                canDelete = canDelete,
                watchedTotalColor = watchedTotalColor,
                media = muii,
                onDelete = { onDelete(muii) },
                onClick = {
                    Logger.trackEvent(
                        "Media Item Clicked",
                        mapOf(
                            "Screen" to screenLog, "Section" to sectionLog,
                            "Prismic Playlist Id" to muii.mediaId(), "Playlist Title" to muii.title()
                        )
                    )
                    openMedia(muii)
                }
            )
        }
    }
}


/**
 * Lays out mediaList as SeriesMediaItem cards in a horizontally scrolling Row, with outer padding
 * at the ends and inner padding between cards. A width of 0dp for coverWidth or textWidth means no
 * fixed width, and clicks are logged before openMedia is called, as in MediaCollectionColumn.
 */
@Composable
fun MediaListRow(
    modifier: Modifier = Modifier,
    outerHorizontalPadding: Dp = 0.dp,
    innerHorizontalPadding: Dp = 0.dp,
    coverWidth: Dp = 0.dp,
    textWidth: Dp = 0.dp,
    textStyle: TextStyle = Theme.videoTitles,
    watchedTotalColor: Color = blueSky,
    mediaList: List<MediaUIInterface>,
    openMedia: (MediaUIInterface) -> Unit,
    screenLog: String = "",
    sectionLog: String = ""
) {
    // The Row scrolls by itself and composes all items at once, so its content can be wider than
    // the screen.
    Row(
        modifier = modifier
            .horizontalScroll(state = rememberScrollState()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        for (muii in mediaList) {

            // The first card gets outerHorizontalPadding at its start and each later card gets
            // innerHorizontalPadding; the test uses ==, so a later item equal to the first one
            // also gets the outer padding.
            val startPadding = if (mediaList.first() == muii) outerHorizontalPadding else innerHorizontalPadding
            // Only the last card gets end padding, so the scroll ends with the same outer margin
            // it starts with; a single item gets outer padding on both sides.
            val endPadding = if (mediaList.last() == muii) outerHorizontalPadding else 0.dp
            // With coverWidth at 0dp the cover fills the width it is offered; otherwise its width
            // is fixed and the 16:9 ratio sets its height, so 160dp gives 90dp.
            val coverModifier =
                if (coverWidth == 0.dp) Modifier.fillMaxWidth() else Modifier.width(coverWidth)

            // canDelete is fixed at false and onDelete is left at its default, so cards in this
            // row never show the trash button.
            SeriesMediaItem(
                modifier = Modifier.padding(
                    start = startPadding,
                    top = 0.dp,
                    end = endPadding,
                    bottom = 0.dp
                ),
                coverModifier = coverModifier.aspectRatio(1.7777778f),
                textModifier = if (textWidth == 0.dp) Modifier else Modifier.width(textWidth),
                textStyle = textStyle,
                watchedTotalColor = watchedTotalColor,
                isLockedContent = SubscriptionLevel.isProducerOrHigher(muii),
                canDelete = false,
                media = muii,
                onClick = {
                    Logger.trackEvent(
                        "Media Item Clicked",
                        mapOf(
                            "Screen" to screenLog, "Section" to sectionLog,
                            "Prismic Playlist Id" to muii.mediaId(), "Playlist Title" to muii.title()
                        )
                    )
                    openMedia(muii)
                }
            )
        }
    }

}
