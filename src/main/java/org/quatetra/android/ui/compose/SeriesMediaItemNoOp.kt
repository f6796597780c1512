/*
 * Callback that does nothing when invoked, for places that need a () -> Unit.
 */
package org.quatetra.android.ui.compose

object SeriesMediaItemNoOp : () -> Unit {
    override fun invoke() { }
}
