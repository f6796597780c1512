/*
 * Returns a composable lambda that draws the top bar with a title and a navigation icon that both
 * read the same back-icon flag, so they switch together.
 */
package org.quatetra.android.ui

import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import org.quatetra.android.ui.theme.Theme

@Composable
fun TopAppBarContent(
    mainActivity: MainActivity,
    displayTopBarDelegate: MutableState<Boolean>,
    displayBackIconDelegate: MutableState<Boolean>,
    navController: NavHostController
): @Composable () -> Unit {
    return {
        // The bar is left out entirely while the video is fullscreen, even when the destination
        // listener asked for it.
        if (displayTopBarDelegate.value && mainActivity.playlistViewModel.videoFullscreenState.value.isFullscreen().not())
            TopAppBar(
                title = TopBarTitleContent(mainActivity, displayBackIconDelegate, navController),
                navigationIcon = TopBarNavIconContent(displayBackIconDelegate, navController),
                backgroundColor = Theme.background,
                elevation = 0.dp
            )
    }
}
