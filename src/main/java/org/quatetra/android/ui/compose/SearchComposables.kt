/*
 * Draws two kinds of row for a search screen in Jetpack Compose. One is a result row that pairs a
 * remotely loaded thumbnail with a shortened title and text. The other is a term row that shows a
 * search term, with an optional history icon in front. Neither row keeps any state, and each
 * passes taps back to the caller through a lambda, so the caller decides what is shown and what a
 * tap does.
 */
package org.quatetra.android.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import org.quatetra.android.R
import org.quatetra.android.ui.theme.colorJob

@Composable
fun SearchResultItem(modifier: Modifier = Modifier, thumbUrl: String, title: String, text: String, onClick: () -> Unit) {
    // Padding is applied before clickable, so the margin lies outside the tap area. The bottom
    // padding is zero, so stacked rows are spaced only by each row's top padding.
    Row(
        modifier = modifier
            .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 0.dp)
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {

        // Coil loads thumbUrl and shows the placeholder drawable until the image arrives. Crop
        // fills the fixed 175 by 100 dp box and cuts off any overflow, and clip rounds the
        // corners.
        AsyncImage(
            model = thumbUrl,
            contentDescription = stringResource(R.string.search_result_thumbnail),
            modifier = Modifier
                .width(175.dp)
                .height(100.dp)
                .clip(shape = RoundedCornerShape(5.dp)),
            placeholder = painterResource(id = R.drawable.img_placeholder_hor),
            contentScale = ContentScale.Crop,
        )

        Column(
            modifier = Modifier.padding(start = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A long title stops at two lines and ends with an ellipsis.
            Text(
                text = title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.displaySmall,
            )

            // The text stops at three lines, below the title.
            Text(
                text = text,
                modifier = Modifier.padding(top = 8.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = MaterialTheme.typography.headlineSmall,
            )
        }
    }
}

@Composable
fun SearchTermItem(modifier: Modifier = Modifier, showIcon: Boolean = false, term: String, clickAction: () -> Unit = {}) {
    // fillMaxWidth comes before clickable, so the full row width reacts to taps, not only the
    // text. The default clickAction does nothing.
    Row(
        modifier = modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .fillMaxWidth()
            .clickable(onClick = clickAction),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // showIcon defaults to false, so by default the term starts right after the row's padding.
        if (showIcon) {
            Icon(
                painter = painterResource(id = R.drawable.ic_history),
                contentDescription = stringResource(id = R.string.recent_searches),
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .size(20.dp),
                tint = colorJob,
            )
        }

        // The term sets no line limit or overflow, so long terms wrap.
        Text(
            text = term,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
