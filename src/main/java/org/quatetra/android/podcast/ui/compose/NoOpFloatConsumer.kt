/*
 * Float callback that ignores its argument and returns Unit.
 */
package org.quatetra.android.podcast.ui.compose

internal object NoOpFloatConsumer : (Float) -> Unit {
    override fun invoke(p1: Float) = Unit
}
