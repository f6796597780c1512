/*
 * Holds a composable lambda that draws a 24 dp back-arrow icon tinted with Theme.textColor and
 * labelled "Back" for accessibility, kept as a single val in an object.
 */
package org.quatetra.android.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import org.quatetra.android.ui.theme.Theme

@Suppress("ObjectPropertyName")
object ComposableSingletonsMainActivity {
  internal val lambda_1: @Composable () -> Unit = {
      Icon(imageVector = Icons.Filled.KeyboardArrowLeft, tint = Theme.textColor, contentDescription = "Back", modifier = Modifier.size(24.0.dp))
    }
}
