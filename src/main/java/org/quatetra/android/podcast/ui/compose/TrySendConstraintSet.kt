/*
 * Zero-argument callback that offers one fixed constraint set to a channel with trySend, ignoring
 * a failed send.
 */
package org.quatetra.android.podcast.ui.compose

import androidx.constraintlayout.compose.ConstraintSet
import kotlinx.coroutines.channels.Channel

class TrySendConstraintSet(
    private val channel: Channel<ConstraintSet>,
    private val constraintSet: ConstraintSet
) : () -> Unit {
    override fun invoke() {
        channel.trySend(constraintSet)
    }
}
