/*
 * Adapts MainActivity.composeEmail into a no-argument function value for callers.
 */
package org.quatetra.android.ui

class ComposeEmailAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.composeEmail()
    }
}
