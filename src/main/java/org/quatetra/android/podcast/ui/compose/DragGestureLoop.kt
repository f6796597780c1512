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
        onDragEnd = { onDragEnd(dragGuidelinePercentage(guidelinePercentage)) },
    ) { change, dragAmount ->
        change.consume()
        // The clamp keeps the offset between 0 and dragMaxOffset, so dragging never passes either
        // end of the bar.
        setDragOffsetX(
            offsetX,
            (dragOffsetX(offsetX) + dragAmount.x)
                .coerceIn(0f, dragMaxOffset(progressBarWidthInDp))
        )
        onDrag(dragGuidelinePercentage(guidelinePercentage))
    }
}
