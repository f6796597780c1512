/*
 * Holds the paywall's look: background colour, image and string resource ids, and title and button
 * padding. Each field has a default, so callers override only what differs.
 */
package org.quatetra.android.ui.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.quatetra.android.R
import org.quatetra.android.ui.theme.PaywallGreenBackground

data class PaywallInfo(
    var background: Color = PaywallGreenBackground,
    val image: Int = R.drawable.paywall_phones,
    val title: Int = R.string.paywall_title_partial,
    val timeSpent: Int = R.string.paywall_time_spent_partial,
    val message: Int = R.string.paywall_message_partial,
    val button: Int = R.string.paywall_join_now,
    val noThanks: Int = R.string.paywall_continue_watching,
    val paddingTittle: Dp = 36.dp,
    val paddingButton: Dp = 29.dp
)
