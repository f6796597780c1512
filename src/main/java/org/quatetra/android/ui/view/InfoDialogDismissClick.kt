/*
 * Hides the informational dialog and resets all four of its string resources to R.string.empty, so
 * the next dialog starts without leftover text.
 */
package org.quatetra.android.ui.view

import org.quatetra.android.R

class InfoDialogDismissClick(private val activity: MainActivity) : () -> Unit {
	
	override fun invoke() {
		activity.displayInformationalDialog.value = false
		activity.informationalDialogAction.intValue = R.string.empty
		activity.informationalDialogDismiss.intValue = R.string.empty
		activity.informationalDialogMessage.intValue = R.string.empty
		activity.informationalDialogTitle.intValue = R.string.empty
	}
	
}
