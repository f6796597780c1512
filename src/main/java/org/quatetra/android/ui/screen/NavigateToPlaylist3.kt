/*
 * Navigates to the playlist route, applying the single-top and state-restore options from
 * SingleTopRestoreOptions3.
 */
package org.quatetra.android.ui.screen

import androidx.navigation.NavController

class NavigateToPlaylist3(private val navController: NavController) : () -> Unit {

    override fun invoke() {
        navController.navigate("PlaylistScreen", SingleTopRestoreOptions3)
    }
}
