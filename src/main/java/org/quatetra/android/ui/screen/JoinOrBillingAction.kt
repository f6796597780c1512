package org.quatetra.android.ui.screen

import androidx.compose.ui.platform.UriHandler
import androidx.navigation.NavController

// Members open the live session link, everyone else is sent to billing.
class JoinOrBillingAction(
    private val alreadyMember: Boolean,
    private val uriHandler: UriHandler,
    private val navController: NavController
) : () -> Unit {

    override fun invoke() {
        // alreadyMember is fixed when this action is built, so a change in membership needs a new
        // instance.
        if (alreadyMember)
            uriHandler.openUri("https://meeting.example/j/00000000000")
        else
            navController.navigate("BillingScreen")
    }
}
