/*
 * Renders the subscription screen: a lazy list of plans built by SubscriptionItemsContent, inside
 * a bottom drawer that lists the billing options held in types, followed by an upgrade button
 * built by PurchaseOnClick. The screen's state lives in remembered holders that it passes down
 * rather than owns alone: SubscriptionItemsContent gets types and gestureEnabled, and the id of
 * the chosen option in selectedSubscription is shared by the drawer's options and PurchaseOnClick.
 * Two flags of BillingViewModel add side paths: subscribedDialog navigates to the payment
 * confirmation route, and inProgressDialog shows a progress dialog. The second composable draws
 * one plan as a button that hands its billing options to the caller.
 */
package org.quatetra.android.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomDrawer
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomDrawerState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import org.quatetra.android.R
import org.quatetra.android.model.Subscription
import org.quatetra.android.model.SubscriptionTypeModel
import org.quatetra.android.questionnaire.ui.compose.SubscriptionOption
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.viewmodel.BillingViewModel
import org.quatetra.android.viewmodel.UserViewModel

/**
 * The plans (SubscriptionItemsContent); choosing one opens a bottom drawer with its billing options
 * and the purchase button (PurchaseOnClick). A confirmed purchase leads to the payment confirmation
 * screen.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Subscriptions(
    navController: NavController,
    billingViewModel: BillingViewModel,
    userViewModel: UserViewModel,
    purchase: (String) -> Unit
) {
    // The drawer state, this scope and the holders below are all passed to the helper lambdas, so
    // opening, filling and closing the drawer happen outside this function.
    val scope = rememberCoroutineScope()
    val drawerState = rememberBottomDrawerState(BottomDrawerValue.Closed)
    // Starts empty, so until the plan list writes the chosen plan's options here the drawer shows
    // only the upgrade button.
    val types = remember { mutableStateOf(listOf<SubscriptionTypeModel>()) }
    // Starts false, so the closed drawer cannot be dragged open by a swipe at first.
    val gestureEnabled = remember { mutableStateOf(false) }
    // The empty string stands for no billing option chosen yet.
    val selectedSubscription = remember { mutableStateOf("") }
    // Shared with every option row in the drawer along with selectedSubscription.
    val header = remember { mutableIntStateOf(0) }

    // observeAsState yields null before the LiveData has a value, so comparing with true treats
    // null the same as false.
    if (billingViewModel.subscribedDialog.observeAsState().value == true) {
        // Keyed on Unit, the effect runs once while this branch stays composed, so recompositions
        // with the flag still true do not navigate again; if the flag drops to false and returns,
        // it navigates once more.
        LaunchedEffect(Unit) { navController.navigate(PaymentConfirmationScreen.ROUTE) }
    }

    BottomDrawer(
        drawerState = drawerState,
        gesturesEnabled = gestureEnabled.value,
        drawerContent = {
            types.value.forEach {
                // The visible label joins name and price with one space, for example a name of
                // Annual and a price of 9.99 give "Annual 9.99".
                SubscriptionOption(
                    Modifier.padding(horizontal = 16.dp, vertical = 6.dp).fillMaxWidth(),
                    selectedSubscription,
                    header,
                    it.subscriptionPlanId,
                    it.purchaseId,
                    "${it.name} ${it.price}",
                    it.description,
                    it.bestValue
                )
            }
            Button(
                onClick = PurchaseOnClick(purchase, scope, selectedSubscription, drawerState, gestureEnabled),
                modifier = Modifier.padding(16.dp).fillMaxWidth()
            ) { Text(stringResource(R.string.upgrade_subscription)) }
        }
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().background(Theme.background),
            content = SubscriptionItemsContent(scope, drawerState, types, gestureEnabled)
        )
    }

    // With an empty confirmButton the dialog has no button, so only a dismiss request, handled by
    // ResetInProgressDialog, or the flag turning false removes it.
    if (billingViewModel.inProgressDialog.value) {
        AlertDialog(
            onDismissRequest = ResetInProgressDialog(billingViewModel),
            confirmButton = {},
            title = { Text(stringResource(R.string.just_a_moment), style = Theme.informationalDialogTitle) },
            text = { CircularProgressIndicator() },
            containerColor = Theme.background
        )
    }
}

/** One plan: its name, prices and terms; a click hands its billing options to onClicked. */
@Composable
fun SubscriptionOption(subscription: Subscription, onClicked: (List<SubscriptionTypeModel>) -> Unit) {
    // The whole card is the click target, and it passes the plan's own list of billing options,
    // not a copy chosen here.
    Button(
        onClick = { onClicked(subscription.subscriptionTypes) },
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp).fillMaxWidth(),
        shape = RoundedCornerShape(12.dp)
    ) {
        // Title, subtitle and description are stacked in that order, each with its own theme
        // style.
        Column(Modifier.fillMaxWidth().padding(8.dp)) {
            Text(subscription.title, style = Theme.subscribeFeatureTitleText)
            Text(subscription.subtitle, style = Theme.subscribeAnnualPlanTitleText)
            Text(subscription.description, style = Theme.subscribeFeatureTextText)
        }
    }
}
