/*
 * Value pair of an expiry time in milliseconds and an order id.
 */
package org.quatetra.android.util

data class ExpirationHelper(
    val expiryTimeMillis: Long,
    val orderId: String
)
