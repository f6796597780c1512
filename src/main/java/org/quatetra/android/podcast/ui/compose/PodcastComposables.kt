/*
 * Provides two Compose controls for podcast screens: an outlined pill that opens a menu of string
 * choices, and a horizontal progress bar whose indicator the user can drag. Both keep their own UI
 * state in remember blocks and hand results back through callbacks, so the chosen value or
 * progress stays owned by the caller. In the bar, one pixel offset drives everything. It is turned
 * into a fraction of the width, that fraction places a guideline splitting the two colored parts,
 * and the same fraction is reported on each drag step and at drag end. The caller's progress value
 * flows back in by resetting that offset.
 */
package org.quatetra.android.podcast.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import kotlin.math.roundToInt
import org.quatetra.android.R
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.podcastInfo
import org.quatetra.android.ui.theme.podcastLight
import org.quatetra.android.ui.theme.podcastProgressLight
import org.quatetra.android.ui.theme.podcastSeasonBorder

/**
 * Tapping anywhere on the bordered surface toggles the menu, and picking an item calls
 * updateSelection before closing. The caller must pass the new value back as selectedValue for the
 * label to change.
 */
@Composable
fun OutlinedDropdown(
    modifier: Modifier,
    selectedValue: String,
    values: List<String>,
    updateSelection: (String) -> Unit
) {
    // Drives both whether the menu is shown and which arrow icon is drawn.
    var expanded by remember { mutableStateOf(false) }

    Surface(
        modifier = modifier
            .clickable(
                onClick = { expanded = !expanded }
            ),
        shape = RoundedCornerShape(20.dp),
        color = Color.Transparent,
        border = BorderStroke(1.dp, podcastSeasonBorder)
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            // Only the text before the first hyphen is shown, so "Season 2-extra" shows "Season
            // 2". A value without a hyphen shows in full, and an empty value shows nothing.
            Text(
                text = selectedValue.split("-")[0],
                modifier = Modifier
                    .padding(start = 16.dp)
                    .align(Alignment.CenterStart),
                maxLines = 1,
                style = Theme.podcastPlaylistSeasonsText
            )
            Icon(
                imageVector = if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                contentDescription = stringResource(R.string.seasons_dropdown),
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 14.dp)
                    .size(24.dp),
                tint = podcastLight
            )
            // Dismissing, for example by tapping outside, only closes the menu and leaves the
            // selection unchanged.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier
                    .background(Theme.background)
                    .padding(start = 8.dp, end = 4.dp)
                    .wrapContentWidth(),
            ) {
                // Items appear in list order and show the full value, hyphen suffix included;
                // duplicate strings give duplicate items that report the same value.
                values.forEach { value ->
                    DropdownMenuItem(
                        text = { Text(value) },
                        onClick = {
                            updateSelection(value)
                            expanded = false
                        }
                    )
                }
            }
        }
    }
}

/**
 * Callers receive fractions in 0..1: onDrag on every drag step and onDragEnd once when the gesture
 * finishes. The progress value is read as input only and is never written back by the bar.
 */
@Composable
fun DragProgressBar(
    modifier: Modifier,
    progress: Float = 0f,
    leftColor: Color = podcastInfo,
    rightColor: Color = podcastProgressLight,
    indicatorColor: Color = podcastInfo,
    cornerRadius: Dp = 4.dp,
    onDragEnd: (Float) -> Unit,
    onDrag: (Float) -> Unit = NoOpFloatConsumer
) {
    // Indicator position in pixels from the bar's start, kept between zero and the measured width.
    val offsetX = remember { mutableFloatStateOf(0f) }
    // Holds the measured pixel width wrapped in a Dp, so it shares offsetX's unit and their ratio
    // is a plain fraction.
    var progressBarWidthInDp by remember { mutableStateOf(0.dp) }

    // Fraction of the bar width lying left of the indicator
    val guidelinePercentage by remember {
        // With a width of 400 and an offset of 100 this gives 0.25. Before the first measurement
        // the width is zero and the fraction stays 0, which avoids dividing by zero.
        derivedStateOf { if (progressBarWidthInDp > 0.dp) offsetX.floatValue.dp / progressBarWidthInDp else 0f }
    }
    // Updated on every size change, so after a resize the same offset yields a different fraction
    // until offsetX is set again.
    val progressBar = modifier.onSizeChanged {
        progressBarWidthInDp = it.width.dp
    }

    Box(modifier = progressBar) {
        val leftBoxId = "leftBox"
        val rightBoxId = "rightBox"
        val indId = "indicator"

        // Rebuilt on each recomposition from guidelinePercentage, so moving the indicator moves
        // the guideline and resizes both colored boxes.
        val constraintSet = ConstraintSet {
            val leftBox = createRefFor(leftBoxId)
            val rightBox = createRefFor(rightBoxId)
            val indicator = createRefFor(indId)
            val anchor = createGuidelineFromStart(guidelinePercentage)

            // Fills from the bar's start to the guideline, so at fraction 0 it has no width.
            constrain(leftBox) {
                start.linkTo(parent.start)
                end.linkTo(anchor)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            }
            // Fills from the guideline to the bar's end, taking whatever width the left box
            // leaves.
            constrain(rightBox) {
                start.linkTo(anchor)
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            }
            // Only vertical links are set here; the indicator's horizontal place comes from the
            // offset modifier below rather than from the guideline.
            constrain(indicator) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                height = Dimension.fillToConstraints
            }
        }
        ConstraintLayout(
            constraintSet,
            modifier = Modifier
                .fillMaxWidth()
                .height(11.dp)
        ) {   Box(
            modifier = Modifier
                .layoutId(leftBoxId)
                .background(leftColor, RoundedCornerShape(cornerRadius))
        )
            Box(
                modifier = Modifier
                    .layoutId(rightBoxId)
                    .background(rightColor, RoundedCornerShape(cornerRadius))
            )
            Box(
                modifier = Modifier
                    .layoutId(indId)
                    .offset(DragOffsetProvider(offsetX))
                    .width(11.dp)
                    .background(indicatorColor, RoundedCornerShape(6.dp))
                    .pointerInput(Unit) {
                        // Keyed on Unit, so this handler starts once and reads offsetX and the
                        // width through state on each event.
                        detectHorizontalDragGestures(
                            onDragEnd = { onDragEnd(guidelinePercentage) }
                        ) { change, dragAmount ->
                            change.consume()
                            // Each step adds the pixel delta and then clamps it. At width 400 and
                            // offset 390, a +30 drag stops at 400, giving a fraction of 1.
                            offsetX.floatValue = (offsetX.floatValue + dragAmount)
                                .coerceIn(0f, progressBarWidthInDp.value)
                            // Reads the fraction after the new offset is stored, so the callback
                            // sees the position this step produced.
                            onDrag(guidelinePercentage)
                        }
                    }
            )
        }
    }

    // Runs on first composition and again only when progress changes, mapping it to pixels after
    // clamping to 0..1. For example, 0.5 on a 400-wide bar puts the indicator at 200. A width
    // change alone does not rerun it.
    LaunchedEffect(progress) {
        offsetX.floatValue = progress.coerceIn(0f, 1f) * progressBarWidthInDp.value
    }
}
