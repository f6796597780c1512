/*
 * A callable object that closes the informational dialog without navigating: it clears the display
 * flag and resets all four text resource ids to R.string.empty.
 */
package org.quatetra.android.ui

import org.quatetra.android.R

class InfoDialogDismissAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.displayInformationalDialog.value = false
        activity.informationalDialogAction.value = R.string.empty
        activity.informationalDialogDismiss.value = R.string.empty
        activity.informationalDialogMessage.value = R.string.empty
        activity.informationalDialogTitle.value = R.string.empty
    }
}
