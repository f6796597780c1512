/*
 * Upgrade dialog state whose texts are Android string resource ids. They default to the renew,
 * dismiss, membership_has_expired and expired_subscription strings.
 */
package org.quatetra.android.states

import org.quatetra.android.R

data class UpgradeViewState(
        val dialogState: Int = 0,
        val actionTextResource: Int = R.string.renew,
        val dismissTextResource: Int = R.string.dismiss,
        val messageTextResource: Int = R.string.membership_has_expired,
        val titleTextResource: Int = R.string.expired_subscription
)
