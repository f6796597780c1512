package org.quatetra.android.ui.view

import androidx.navigation.NavHostController

/** Navigate back to the previous screen from the back stack */
internal class PopBackStackAction(private val navController: NavHostController) : () -> Unit {
    /**
     * Ignores the Boolean from popBackStack, so an empty back stack simply does nothing.
     */
    override fun invoke() {
        navController.popBackStack()
    }
}
