/*
 * A callable object that opens PlaylistScreen, reusing the existing entry if it is already on top
 * and asking the navigator to restore any saved state.
 */
package org.quatetra.android.ui

import androidx.navigation.NavHostController

class OpenPlaylistAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(
            route = "PlaylistScreen",
            builder = {
                launchSingleTop = true
                restoreState = true
            }
        )
    }
}
