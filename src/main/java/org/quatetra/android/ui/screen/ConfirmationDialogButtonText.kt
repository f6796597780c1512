/*
 * Builds a composable button label for a RowScope. The label shows the string resource whose id is
 * held in the given int state, styled with the theme's dialog button style. Because intValue is
 * read inside the lambda, the label follows later changes to that id.
 */
package org.quatetra.android.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.res.stringResource
import org.quatetra.android.ui.theme.Theme

internal fun ConfirmationDialogButtonText(
    confirmationDialogActionText: MutableIntState
): @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(confirmationDialogActionText.intValue),
        style = Theme.informationalDialogButtons
    )
}
