/*
 * Immutable holder of three Int timer values for guest users.
 */
package org.quatetra.android.util

class ConfigTimerGuest(
    val totalFreeSeconds: Int,
    val preSaleOneSeconds: Int,
    val preSaleTwoSeconds: Int
)
