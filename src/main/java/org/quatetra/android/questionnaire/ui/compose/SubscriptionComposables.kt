/*
 * Builds two Compose pieces for a subscription screen: a feature row that shows an icon loaded
 * asynchronously beside a title and subtitle, and a selectable plan button. SubscriptionOption
 * keeps no state of its own; its caller owns the selected and header state objects. A click writes
 * into both of them, and every option reading that state then recomposes with its matching colour.
 * Options that share the same two state objects therefore behave as one single-choice group.
 */
package org.quatetra.android.questionnaire.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import org.quatetra.android.R
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.subscribePlanAnnualBackgroundLight
import org.quatetra.android.ui.theme.subscribePlanMonthlyBackgroundLight
import org.quatetra.android.ui.theme.subscribeBestValueBackgroundLight

/**
 * The icon string is handed to Coil as request data and loaded with a crossfade. A null content
 * description marks the image as decorative. Passing lastIndex true raises the bottom padding from
 * 21dp to 32dp, which leaves extra space below the final row.
 */
@Composable
fun FeatureRow(title: String, subtitle: String, icon: String, lastIndex: Boolean = false) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier.padding(
            start = 24.dp,
            top = 0.dp,
            end = 24.dp,
            bottom = if (lastIndex) 32.dp else 21.dp
        )
    ) {
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(icon)
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 24.dp)
                .size(50.dp)
        )
        Column {
            Text(
                text = title,
                style = Theme.subscribeFeatureTitleText
            )
            Text(text = subtitle, style = Theme.subscribeFeatureTextText)
        }

    }
}

@Composable
fun SubscriptionOption(
    modifier: Modifier,
    selected: MutableState<String>,
    header: MutableIntState,
    valueForHeader: Int,
    valueForSelection: String,
    title: String,
    subtitle: String,
    bestValue: Boolean = false
) {
    val shape = RoundedCornerShape(12.dp)

    val elevation: ButtonElevation = ButtonDefaults.buttonElevation(
        defaultElevation = 0.dp
    )
    // The background comes from comparing strings only. For example, if selected.value is "annual"
    // and valueForSelection is "annual", this option gets the annual background colour; every
    // non-matching option gets the monthly colour, whatever plan it shows.
    val buttonColors =
        ButtonDefaults.buttonColors(
            containerColor = if (selected.value == valueForSelection)
                subscribePlanAnnualBackgroundLight else subscribePlanMonthlyBackgroundLight
        )
    // Both states change within the same click. The next recomposition therefore sees the new
    // header value together with the new selection.
    Button(
        modifier = modifier, onClick = {
            header.intValue = valueForHeader
            selected.value = valueForSelection
        }, shape = shape, colors = buttonColors, elevation = elevation
    ) {
        // A Box lets the badge below overlay the Column rather than being laid out after it.
        Box(
            contentAlignment = Alignment.TopStart,

            ) {

            Column {
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(start = 5.dp, top = 4.dp)
                        .fillMaxWidth(),
                    style = Theme.subscribeAnnualPlanTitleText
                )
                Text(
                    text = subtitle,
                    modifier = Modifier
                        .padding(5.dp, 0.dp, 0.dp, 2.dp)
                        .fillMaxWidth(),
                    style = Theme.subscribeAnnualPlanTextText
                )
            }
            // The badge appears only when bestValue is true. Its TopEnd alignment is a Box-scope
            // modifier, so the badge sits over the right end of the full-width title.
            if (bestValue)
                Text(
                    text = stringResource(R.string.best_value),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .background(
                            subscribeBestValueBackgroundLight,
                            shape = RoundedCornerShape(5.dp)
                        )
                        .padding(6.dp, 0.dp),
                    style = Theme.bestValueText
                )
        }
    }
}
