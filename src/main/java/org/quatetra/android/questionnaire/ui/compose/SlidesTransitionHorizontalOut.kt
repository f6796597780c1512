/*
 * Negates the full width so that leaving content ends beyond the left edge.
 */
package org.quatetra.android.questionnaire.ui.compose

internal object SlidesTransitionHorizontalOut: (Int) -> Int
{
    override fun invoke(p1: Int): Int
    {
        return -p1
    }
}
