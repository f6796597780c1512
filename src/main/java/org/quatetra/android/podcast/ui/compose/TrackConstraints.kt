/*
 * Constrains an element only vertically, between the parent's top and bottom at a preferred 11 dp
 * height, leaving its horizontal position unset.
 */
package org.quatetra.android.podcast.ui.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

private object TrackConstraints : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(p1.parent.top)
        p1.bottom.linkTo(p1.parent.bottom)
        p1.height = Dimension.preferredValue(11.dp)
    }
}
