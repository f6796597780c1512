/*
 * Holds the player's layout and orientation flags. By default the player fills the width at 230dp
 * tall, is not fullscreen, and orientation is -1.
 */
package org.quatetra.android.states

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
    val orientation: Int = -1
)
