/*
 * Holds one subscription offer's display strings with its purchase and plan identifiers; bestValue
 * and discount are optional.
 */
package org.quatetra.android.model

data class SubscriptionTypeModel(
    val name: String,
    val price: String,
    val description: String,
    val purchaseId: String,
    val period: String,
    val subscriptionPlanId: Int,
    val bestValue: Boolean = false,
    val discount: String = ""
)
