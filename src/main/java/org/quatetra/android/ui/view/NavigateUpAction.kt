/*
 * Turns navigateUp on the held controller into a no-argument function value for click handlers.
 */
package org.quatetra.android.ui.view

import androidx.navigation.NavHostController

/** Navigate up in the hierarchy */
internal class NavigateUpAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
