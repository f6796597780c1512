/*
 * Values above 1 are divided by 100, so 45 becomes 0.45.
 */
package org.quatetra.android.ui.screen

internal class PlaylistWatchedProgress(
    private val watchedTotal: Float
) : () -> Float {
    override fun invoke(): Float {
        val total = watchedTotal
        return if (total > 1) total / 100f else total
    }
}
