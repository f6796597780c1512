/*
 * Returns the full height as given, sending leaving content below the visible area.
 */
package org.quatetra.android.questionnaire.ui.compose

internal object PersonalizationTransitionTwoOut: (Int) -> Int
{
    override fun invoke(p1: Int): Int
    {
        return p1
    }
}
