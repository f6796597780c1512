/*
 * Holds one subscription plan record for Gson, mapping JSON keys id, period and gatewayId onto
 * differently named properties, each with an empty default.
 */
package org.quatetra.android.util

import com.google.gson.annotations.SerializedName

data class SubscriptionHelper(
    @SerializedName(value = "id")
    val subscriptionPlanId: Int = 0,
    @SerializedName(value = "period")
    val subscriptionPlanPeriod: String = "",
    val productId: String = "",
    val purchaseToken: String = "",
    @SerializedName(value = "gatewayId")
    val orderId: String = ""
)
