/*
 * Callback that dismisses the given alert message fragment when invoked.
 */
package org.quatetra.android.view

internal class DismissMessageAction(private val fragment: AlertMessageFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.dismiss()
    }
}
