/*
 * Returns the full width, so entering content starts just past the right edge.
 */
package org.quatetra.android.questionnaire.ui.compose

internal object SlidesTransitionHorizontalIn: (Int) -> Int
{
    override fun invoke(p1: Int): Int
    {
        return p1
    }
}
