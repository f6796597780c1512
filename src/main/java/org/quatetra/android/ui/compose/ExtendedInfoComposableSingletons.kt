package org.quatetra.android.ui.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.quatetra.android.ui.theme.dividerLightGray

/**
 * Shared composable lambdas for the tab rows of the extended info screen.
 */
object ComposableSingletonsExtendedInfoComposableKt {

    // Tab indicator that is drawn fully transparent.
    @OptIn(ExperimentalMaterial3Api::class)
    internal val lambda_1: @Composable (List<TabPosition>) -> Unit = { tabPositions: List<TabPosition> ->
        TabRowDefaults.SecondaryIndicator(
            color = Color.Transparent
        )
    }

    // Zero-height divider in the light gray divider color.
    @OptIn(ExperimentalMaterial3Api::class)
    internal val lambda_2: @Composable () -> Unit = {

        TabRowDefaults.SecondaryIndicator(
            height = 0.dp,
            color = dividerLightGray
        )
    }
}
