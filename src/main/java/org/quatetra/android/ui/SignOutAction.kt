/*
 * Wraps MainActivity.signOut as a no-argument function value that callers can invoke.
 */
package org.quatetra.android.ui

class SignOutAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.signOut()
    }
}
