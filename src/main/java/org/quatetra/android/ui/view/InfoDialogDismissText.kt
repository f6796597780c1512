/*
 * Renders the informational dialog's dismiss label from the activity's current dismiss string
 * resource, in the same Theme style as the confirm button text.
 */
package org.quatetra.android.ui.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.quatetra.android.ui.theme.Theme

class InfoDialogDismissText(private val activity: MainActivity) {
	
	@Composable
	operator fun invoke(buttonScope: RowScope) {
		Text(
			text = stringResource(activity.informationalDialogDismiss.intValue),
			style = Theme.informationalDialogButtons
		)
	}
	
}
