/*
 * Shows a padded call-to-action text inside a Row, with the string resource chosen by the
 * membership flag given at construction.
 */
package org.quatetra.android.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.quatetra.android.R
import org.quatetra.android.ui.theme.Theme

class RegisterLabel(
    private val alreadyMember: Boolean
) {

    @Composable
    fun RowScope.Content(
    ) {
        // Members get tbav_register_now and everyone else gets tbav_content_gain_access. Both
        // share the same padding and text style, so only the wording changes.
        Text(
            text = stringResource(
                if (alreadyMember)
                    R.string.tbav_register_now
                else
                    R.string.tbav_content_gain_access
            ),
            modifier = Modifier.padding(
                horizontal = 32.dp,
                vertical = 6.dp
            ),
            style = Theme.tbavContentGainAccessText
        )
    }
}
