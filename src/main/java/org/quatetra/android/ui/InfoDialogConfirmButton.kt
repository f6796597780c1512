/*
 * Confirm button for the informational dialog, labelled with the string id held in
 * informationalDialogAction. A click opens BillingScreen, sets displayInformationalDialog to false
 * and resets the action, dismiss, message and title ids to R.string.empty, the same reset
 * InfoDialogDismissAction performs.
 */
package org.quatetra.android.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import org.quatetra.android.R
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.blueSky

@Composable
fun InfoDialogConfirmButton(
    navController: NavHostController,
    activity: MainActivity
) {
    Button(
        modifier = Modifier.padding(end = 8.dp, bottom = 16.dp),
        onClick = {
            navController.navigate("BillingScreen")
            activity.displayInformationalDialog.value = false
            activity.informationalDialogAction.value = R.string.empty
            activity.informationalDialogDismiss.value = R.string.empty
            activity.informationalDialogMessage.value = R.string.empty
            activity.informationalDialogTitle.value = R.string.empty

        },
        colors = ButtonDefaults.buttonColors(backgroundColor = blueSky)
    ) {
        // The label is resolved again on each recomposition; after the reset it points at
        // R.string.empty, while the same click has already cleared the display flag.
        Text(
            text = stringResource(activity.informationalDialogAction.value),
            style = Theme.informationalDialogButtons
        )
    }
}
