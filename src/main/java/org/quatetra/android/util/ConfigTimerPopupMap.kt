/*
 * Immutable set of Int codes, one for each guest or registered popup case.
 */
package org.quatetra.android.util

class ConfigTimerPopupMap(
    val none: Int,
    val guestBlocker: Int,
    val guestPreSaleOne: Int,
    val guestPreSaleTwo: Int,
    val registeredBlocker: Int,
    val registeredPreSaleOne: Int,
)
