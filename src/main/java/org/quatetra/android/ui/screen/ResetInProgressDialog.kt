/*
 * Dismiss callback that hides the billing progress dialog by setting the view model's flag to
 * false.
 */
package org.quatetra.android.ui.screen

import org.quatetra.android.viewmodel.BillingViewModel

internal class ResetInProgressDialog(
    private val billingViewModel: BillingViewModel
) : () -> Unit {

    override fun invoke() {
        billingViewModel.inProgressDialog.value = false
    }
}
