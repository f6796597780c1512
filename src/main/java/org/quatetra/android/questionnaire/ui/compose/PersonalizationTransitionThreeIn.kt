/*
 * Negates the full height so that entering content begins above its final spot.
 */
package org.quatetra.android.questionnaire.ui.compose

internal object PersonalizationTransitionThreeIn: (Int) -> Int
{
    override fun invoke(p1: Int): Int
    {
        return -p1;
    }
}
