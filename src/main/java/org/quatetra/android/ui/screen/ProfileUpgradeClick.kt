/*
 * Click handler that logs the upgrade click and navigates to the route named BillingScreen.
 */
package org.quatetra.android.ui.screen

import androidx.navigation.NavHostController
import org.quatetra.android.util.Logger

internal class ProfileUpgradeClick(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        Logger.log("ProfileScreen:Upgrade:Click")
        navController.navigate("BillingScreen")
    }
}
