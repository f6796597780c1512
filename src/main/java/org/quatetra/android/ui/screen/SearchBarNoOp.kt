/*
 * Shared stateless callback that does nothing when invoked, for search-bar actions needing no
 * response.
 */
package org.quatetra.android.ui.screen

internal object SearchBarNoOp : () -> Unit {

    override fun invoke() {
    }
}
