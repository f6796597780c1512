/*
 * Holds only the constant route name of the profile screen.
 */
package org.quatetra.android.ui.screen

class ProfileScreen {
    companion object {
        const val ROUTE = "ProfileScreen"
    }
}
