/*
 * Immutable bundle of a timer interval, a watched trigger, and guest, registered and popup timer
 * settings.
 */
package org.quatetra.android.util

class ConfigTimerHelper(
    val interval: Int,
    val watchedTrigger: Double,
    val guests: ConfigTimerGuest,
    val registered: ConfigTimerRegistered,
    val popupMap: ConfigTimerPopupMap
)
