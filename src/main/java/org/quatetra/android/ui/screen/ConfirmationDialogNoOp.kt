/*
 * Singleton callback that does nothing, for use wherever a () -> Unit dialog action is required.
 */
package org.quatetra.android.ui.screen

internal object ConfirmationDialogNoOp : () -> Unit {
    override fun invoke() = Unit
}
