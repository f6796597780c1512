/*
 * Draws one dropdown menu entry from resource IDs: a label string and an optional drawable icon,
 * both using the theme's dropdown menu style. The click handler goes straight to the Material 3
 * DropdownMenuItem, so the caller must close the menu itself, as DropdownMenuColumnContent does.
 */
package org.quatetra.android.ui.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.quatetra.android.ui.theme.Theme

/**
 * Passing a null iconResource draws only the label. When an icon is drawn, the label string also
 * serves as its content description.
 */
@Composable
fun DropdownItem(
    @DrawableRes iconResource: Int? = null,
    @StringRes textResource: Int,
    onClick: () -> Unit
) {
    // The label keeps its 30dp start padding whether or not an icon is drawn, so entries in one
    // menu line up. Long labels wrap to at most two lines.
    DropdownMenuItem(
        modifier = Modifier
            .wrapContentWidth()
            .padding(end = 8.dp),
        onClick = onClick,
        text = {
            if (iconResource != null)
                Icon(
                    painterResource(id = iconResource),
                    stringResource(id = textResource),
                    modifier = Modifier.size(22.dp),
                    tint = Theme.dropDownMenuStyle.color
                )
            Text(
                text = stringResource(id = textResource),
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(start = 30.dp),
                maxLines = 2,
                style = Theme.dropDownMenuStyle
            )
        }
    )
}
