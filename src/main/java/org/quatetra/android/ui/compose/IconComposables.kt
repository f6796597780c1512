/*
 * Provides small Compose icon helpers. Two overloads draw a 28 dp icon tinted with the theme text
 * color that runs a callback when tapped, one loading a drawable resource and one taking a vector,
 * both labelled from a string resource for accessibility. A third stacks a circular icon under a
 * thin progress ring in a centered box, switching to alternate colors once progress passes 75.
 */
package org.quatetra.android.ui.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.quatetra.android.R
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.blueSky
import org.quatetra.android.ui.theme.blueSkyLight

/**
 * The size is applied before clickable, so the tap area is the same 28 dp square as the icon.
 */
@Composable
fun ClickableIcon(
    modifier: Modifier = Modifier,
    @DrawableRes iconResource: Int,
    @StringRes labelResource: Int,
    action: () -> Unit,
) = Icon(
    painter = painterResource(iconResource),
    contentDescription = stringResource(labelResource),
    modifier = modifier
        .size(28.dp)
        .clickable(onClick = action),
    tint = Theme.textColor
)

/**
 * Mirrors the drawable overload, so size, tint or click changes belong in both.
 */
@Composable
fun ClickableIcon(
    modifier: Modifier = Modifier,
    imageVector: ImageVector,
    @StringRes labelResource: Int,
    action: () -> Unit,
) = Icon(
    imageVector = imageVector,
    contentDescription = stringResource(labelResource),
    modifier = modifier
        .size(28.dp)
        .clickable(onClick = action),
    tint = Theme.textColor
)

/**
 * watchProgress is read as a percentage, since the ring divides it by 100f.
 */
@Composable
fun CircularProgressIcon(
    modifier: Modifier = Modifier,
    circleDpSize: Dp = 14.dp,
    watchProgress: Int,
    @DrawableRes watchedIcon: Int,
    indicatorColor: Color = blueSky,
    watchedIndicatorColor: Color = Theme.podcastIndicatorTintColor,
    iconTint: Color = blueSkyLight,
    watchedIconTint: Color = Theme.podcastIndicatorBackgroundColor
) =
    Box(modifier = modifier.size(circleDpSize), contentAlignment = Alignment.Center) {

        // Above 75% progress the item is shown in its "watched" colors
        val backgroundColor = if (watchProgress > 75) watchedIndicatorColor else Color.Transparent
        // Clipping to a circle makes the background a filled disc, visible only above 75 (for
        // example at 80, with watchedIconTint as the tint).
        Icon(
            painter = painterResource(watchedIcon),
            contentDescription = stringResource(id = R.string.progress),
            modifier = Modifier
                .size(circleDpSize)
                .clip(CircleShape)
                .background(backgroundColor),
            tint = if (watchProgress > 75) watchedIconTint else iconTint
        )

        // At 100 the ring is left out unless the icon is ic_circle, which keeps its ring at any
        // progress.
        if (watchProgress < 100 || watchedIcon == R.drawable.ic_circle) {
            // The ring is 2 dp smaller than the box so its 1 dp stroke stays inside the icon's
            // edge; 50 gives 0.5f, and above 75 it is composed but transparent.
            CircularProgressIndicator(
                progress = { watchProgress / 100f},
                modifier = Modifier.size(circleDpSize - 2.dp),
                color = if (watchProgress > 75) Color.Transparent else indicatorColor,
                strokeWidth = 1.dp
            )
        }
    }
