/*
 * Exposes this screen's ROUTE name as a compile-time constant on its companion object.
 */
package org.quatetra.android.ui.screen

class SubscriptionScreen{
    companion object{
        const val ROUTE = "BillingScreen";
    }
}
