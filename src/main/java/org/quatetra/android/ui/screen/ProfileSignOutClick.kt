/*
 * Click handler that logs the sign-out click, then calls the supplied sign-out function.
 */
package org.quatetra.android.ui.screen

import org.quatetra.android.util.Logger

internal class ProfileSignOutClick(
    private val signOut: () -> Unit
) : () -> Unit {
    override fun invoke() {
        Logger.log("ProfileScreen:SignOut:Click")
        signOut.invoke()
    }
}
