/*
 * Animates from the shown constraint set to each new one received on a channel, alternating two
 * state slots. With direction 1 the start slot is shown, so the new set fills the end slot,
 * progress animates to 1 and direction becomes 0. The next set then fills the start slot and
 * progress animates back to 0.
 */
package org.quatetra.android.podcast.ui.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

suspend fun CoroutineScope.constraintSetAnimationLoop(
    channel: Channel<ConstraintSet>,
    direction: MutableState<Int>,
    progress: Animatable<Float, AnimationVector1D>,
    animationSpec: AnimationSpec<Float>,
    finishedAnimationListener: (() -> Unit)?,
    startConstraint: MutableState<ConstraintSet>,
    endConstraint: MutableState<ConstraintSet>
) {
    for (newConstraintSet in channel) {
        var latestNewSet = newConstraintSet
        // Prefer an already queued set over the one just received
        val extraNewSet = channel.tryReceive().getOrNull()
        if (extraNewSet != null) {
            latestNewSet = extraNewSet
        }
        val currentConstraintSet =
            if (direction.value == 1) startConstraint.value else endConstraint.value
        // A set equal to the shown one is skipped, and direction is not flipped.
        if (latestNewSet != currentConstraintSet) {
            if (direction.value == 1) endConstraint.value = latestNewSet
            else startConstraint.value = latestNewSet
            progress.animateTo(
                direction.value.toFloat(),
                animationSpec
            )
            direction.value = if (direction.value == 1) 0 else 1
            // The listener runs only after animateTo has completed.
            finishedAnimationListener?.invoke()
        }
    }
}
