/*
 * Draws the informational dialog's confirm button, labelled with the activity's current action
 * string resource. A click navigates to "BillingScreen", hides the dialog and resets its action,
 * dismiss, message and title resources to R.string.empty. InfoDialogDismissClick performs the same
 * reset.
 */
package org.quatetra.android.ui.view

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import org.quatetra.android.R
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.blueSky

class InfoDialogConfirmButton(
	private val navController: NavHostController,
	private val activity: MainActivity
) {
	
	@Composable
	operator fun invoke() {
		val confirmButtonModifier = Modifier.padding(end = 8.dp, bottom = 16.dp)
		val confirmButtonColors = ButtonDefaults.buttonColors(containerColor = blueSky)
		
		Button(
			modifier = confirmButtonModifier,
			colors = confirmButtonColors,
			onClick = {
				// The action always opens the billing screen
				navController.navigate("BillingScreen")
				
				activity.displayInformationalDialog.value = false
				activity.informationalDialogAction.intValue = R.string.empty
				activity.informationalDialogDismiss.intValue = R.string.empty
				activity.informationalDialogMessage.intValue = R.string.empty
				activity.informationalDialogTitle.intValue = R.string.empty
			}
		) {
			// The label is read from informationalDialogAction during composition, so the activity
			// must set that resource before it shows the dialog.
			Text(
				text = stringResource(activity.informationalDialogAction.intValue),
				style = Theme.informationalDialogButtons
			)
		}
	}
	
}
