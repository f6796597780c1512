/*
 * Builds the top app bar as a composable lambda that reads its mutable states on every
 * composition, so toggling displayTopBarState or displayBackIconState, or entering fullscreen
 * video, shows or changes the bar without rebuilding it. The title switches between the logo and
 * the animated header from TopBarHeaderContent. The back button starts hiding the details sheet
 * and then the player sheet in coroutineScope, and navigates up.
 */
package org.quatetra.android.ui.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.quatetra.android.R
import org.quatetra.android.ui.theme.Theme

/**
 * Top bar of the app, hidden while displayTopBarState is false or a video is fullscreen. Without
 * the back icon it shows the logo; with it, a back arrow and the header text. Going back hides the
 * details and player sheets first.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun QuateTraAppTopBar(
    activity: MainActivity,
    displayTopBarState: MutableState<Boolean>,
    displayBackIconState: MutableState<Boolean>,
    playerSheetState: BottomSheetScaffoldState,
    navController: NavHostController,
    coroutineScope: CoroutineScope,
    detailsSheetState: BottomSheetScaffoldState
): @Composable () -> Unit = {
    if (displayTopBarState.value && !activity.mediaViewModel.videoFullscreenState.value.isFullscreen) {
        TopAppBar(
            title = {
                if (!displayBackIconState.value) {
                    // The logo is shown only while the back icon is off, while AnimatedVisibility
                    // below fades the header in when it turns on, so during the animation both may
                    // briefly be visible.
                    Image(
                        painter = painterResource(Theme.logoImage),
                        contentDescription = stringResource(R.string.title_logo),
                        modifier = Modifier.height(28.dp)
                    )
                }
                AnimatedVisibility(visible = displayBackIconState.value) {
                    // TopBarHeaderContent returns a composable lambda, and invoke() runs it in
                    // place.
                    with(TopBarHeaderContent(activity, navController)) { invoke() }
                }
            },
            navigationIcon = {
                if (displayBackIconState.value) {
                    // navigateUp runs right after launch returns, without waiting for the sheets
                    // to finish hiding.
                    IconButton(onClick = {
                        coroutineScope.launch {
                            // hide() suspends until its animation ends, so the player sheet starts
                            // hiding only after the details sheet has finished.
                            detailsSheetState.bottomSheetState.hide()
                            playerSheetState.bottomSheetState.hide()
                        }
                        navController.navigateUp()
                    }) {
                        // The tint follows Theme.textColor, so the arrow matches the current light
                        // or dark text color.
                        Icon(
                            painter = painterResource(R.drawable.ic_back),
                            contentDescription = stringResource(R.string.back),
                            tint = Theme.textColor
                        )
                    }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Theme.background)
        )
    }
}
