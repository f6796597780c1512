package org.quatetra.android.podcast.ui.compose

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp

suspend fun PointerInputScope.dragGestureLoop(
    onDragEnd: (Float) -> Unit,
    guidelinePercentage: State<Float>,
    onDrag: (Float) -> Unit,
    offsetX: MutableFloatState,
    progressBarWidthInDp: MutableState<Dp>
) {
    // onDrag reports the percentage after every move; onDragEnd reports it once.
    detectDragGestures(
        onDragEnd = { onDragEnd(guidelinePercentage.value) },
    ) { change, dragAmount ->
        change.consume()
        // The clamp keeps the offset between 0 and the bar width, so dragging never passes either
        // end of the bar.
        offsetX.floatValue = (offsetX.floatValue + dragAmount.x)
            .coerceIn(0f, progressBarWidthInDp.value.value)
        onDrag(guidelinePercentage.value)
    }
}
