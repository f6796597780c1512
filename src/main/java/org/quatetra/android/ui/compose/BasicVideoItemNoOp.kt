/*
 * A single shared no-argument callback whose invocation does nothing.
 */
package org.quatetra.android.ui.compose

internal object BasicVideoItemNoOp : () -> Unit {
    override fun invoke() {}
}
