/*
 * Reads offsetX on each call and returns it, rounded to the nearest int, as a horizontal IntOffset
 * with y zero.
 */
package org.quatetra.android.podcast.ui.compose

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

internal class DragOffsetProvider(val offsetX: MutableFloatState) :
    (Density) -> IntOffset {
    override fun invoke(p1: Density) = IntOffset(offsetX.floatValue.roundToInt(), 0)
}
