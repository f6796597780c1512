/*
 * Constrains an element from the parent's start to the given vertical guideline, filling that
 * width at a preferred 2 dp height between the parent's top and bottom, so moving the guideline
 * resizes it.
 */
package org.quatetra.android.podcast.ui.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

private class ProgressFillConstraints(private val guideLine: ConstraintLayoutBaseScope.VerticalAnchor) :
    (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(p1.parent.top)
        p1.bottom.linkTo(p1.parent.bottom)
        p1.start.linkTo(p1.parent.start)
        p1.end.linkTo(guideLine)
        p1.width = Dimension.fillToConstraints
        p1.height = Dimension.preferredValue(2.dp)
    }
}
