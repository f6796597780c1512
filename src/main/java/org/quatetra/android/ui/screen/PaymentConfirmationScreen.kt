/*
 * Holds only a constant route string in a companion object; the class itself has no other members.
 */
package org.quatetra.android.ui.screen

class PaymentConfirmationScreen {

    companion object {
        const val ROUTE = "PaymentConfirmationScreen"
    }
}
