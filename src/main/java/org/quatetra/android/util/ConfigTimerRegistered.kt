/*
 * Immutable pair of Int timer values for registered users.
 */
package org.quatetra.android.util

class ConfigTimerRegistered(
    val totalFreeSeconds: Int,
    val preSaleOneSeconds: Int
)
