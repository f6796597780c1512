/*
 * Draws one clickable tile for a parsha or holiday, with the item's background image and its title
 * laid over it. The title's look depends on the theme.
 */
package org.quatetra.android.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.util.ParshasAndHolidays

@Composable
fun BookItem(
    modifier: Modifier = Modifier,
    parshaOrHoliday: ParshasAndHolidays,
    onClick: () -> Unit
) {
    // The click is added to the caller's modifier, so the whole tile responds, image and title
    // alike. TopStart places the image at the top-left.
    Box(
        modifier = modifier.clickable(
            enabled = true,
            onClick = onClick
        ),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(parshaOrHoliday.backgroundImage()),
            contentDescription = parshaOrHoliday.title
        )
        // CenterStart overrides the box's TopStart, centring the title vertically against the left
        // edge, 12dp in, in at most two lines. In dark theme one shared style replaces the item's
        // own titleStyle.
        Text(
            text = parshaOrHoliday.title,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 12.dp),
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = if (Theme.darkTheme) Theme.parshasAndHolidaysHomeSectionTitle else parshaOrHoliday.titleStyle
        )
    }
}
