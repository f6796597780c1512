/*
 * Holds immutable player layout state. By default the player is full width and 230 dp tall, not
 * fullscreen, with no orientation change requested and the orientation unspecified. Because it is
 * a data class, a changed state is made with copy.
 */
package org.quatetra.android.viewmodel

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

data class FullscreenState(
    val playerModifier: Modifier = Modifier
        .fillMaxWidth()
        .height(230.dp),
    val isFullscreen: Boolean = false,
    val changeOrientation: Boolean = false,
    val orientation: Int = SCREEN_ORIENTATION_UNSPECIFIED,
)
