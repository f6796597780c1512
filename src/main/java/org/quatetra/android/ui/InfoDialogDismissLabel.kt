/*
 * Shows the dismiss-button text of the informational dialog by resolving the resource id currently
 * held in informationalDialogDismiss, using the shared dialog button style.
 */
package org.quatetra.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.quatetra.android.ui.theme.Theme

@Composable
fun RowScope.InfoDialogDismissLabel(activity: MainActivity) {
    Text(
        text = stringResource(activity.informationalDialogDismiss.value),
        style = Theme.informationalDialogButtons
    )
}
