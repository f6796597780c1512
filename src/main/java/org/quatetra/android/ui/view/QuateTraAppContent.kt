/*
 * Builds the app's root Compose layout: a bottom sheet scaffold whose hidden sheet shows the
 * extended info content, wrapping an inner Scaffold with a top bar, a snackbar host as bottom bar,
 * dialogs, the navigation host and a toast. Callers construct it with shared sheet states, the nav
 * controller and callbacks, then call the instance as a composable. Both sheet states and the nav
 * controller are handed down to the top bar, snackbar host and navigation graph. On first
 * composition a one-shot effect consumes a pending playlist or podcast id held on the activity, or
 * refreshes the home content when nothing is loaded.
 */
package org.quatetra.android.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import kotlinx.coroutines.CoroutineScope
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.view.base.MediaUIInterface

@OptIn(ExperimentalMaterial3Api::class)
class QuateTraAppContent(
    private val activity: MainActivity,
    private val detailsSheetState: BottomSheetScaffoldState,
    private val openContent: (String, String) -> Unit,
    private val displayTopBarState: MutableState<Boolean>,
    private val displayBackIconState: MutableState<Boolean>,
    private val playerSheetState: BottomSheetScaffoldState,
    private val navController: NavHostController,
    private val coroutineScope: CoroutineScope,
    private val openMedia: (MediaUIInterface) -> Unit
) {
    @Composable
    operator fun invoke() {
        // A peek height of 0 keeps the details sheet fully out of view when collapsed, and the
        // empty drag handle slot replaces the default handle.
        BottomSheetScaffold(
            scaffoldState = detailsSheetState,
            sheetContent = {
                with(ExtendedInfoContent(activity, openContent)) { invoke() }
            },
            modifier = Modifier
                .fillMaxSize()
                .background(Theme.background),
            sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            sheetTonalElevation = 0.dp,
            sheetShadowElevation = 16.dp,
            sheetDragHandle = {
                // We don't use the default one
            },
            sheetPeekHeight = 0.dp
        ) {
            Scaffold(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Theme.background),
                topBar = QuateTraAppTopBar(
                    activity,
                    displayTopBarState,
                    displayBackIconState,
                    playerSheetState,
                    navController,
                    coroutineScope,
                    detailsSheetState
                ),
                bottomBar =
                    QuateTraAppSnackbarHost(
                        navController,
                        activity,
                        playerSheetState
                    )
            ) { innerPadding ->
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    // These are composed inside the same Box as the NavHost; later Box children
                    // draw above earlier ones, so the toast added last sits on top of the
                    // navigation content.
                    activity.InfoDialog(navController)
                    activity.PatronCirclePaywall(navController)

                    // The inner padding keeps screen content clear of the top and bottom bars; the
                    // start destination is the Home route.
                    NavHost(
                        navController = navController,
                        startDestination = MainActivity.Destinations.Home.route,
                        modifier = Modifier
                            .background(Theme.background)
                            .padding(innerPadding),
                    ) {
                        // The AppNavGraph instance is invoked with this NavGraphBuilder receiver
                        // so it can register the app's destinations.
                        AppNavGraph(
                            navController,
                            activity,
                            openMedia,
                            detailsSheetState,
                            playerSheetState
                        )(this)
                    }

                    // Small message at the bottom of the Scaffold
                    activity.InfoToast(
                        Modifier.align(Alignment.BottomCenter),
                        navController
                    )
                }

                // Keyed on Unit, this runs once when the content enters composition, not on
                // recomposition; the checks run in order: playlist id, then podcast id, then the
                // empty-home refresh.
                LaunchedEffect(Unit) {
                    if (!activity.playlistId.isNullOrEmpty()) {
                        activity.mediaViewModel.uid.value = activity.playlistId!!
                        // Clearing the id after copying it means the pending screen is opened
                        // once; a later run of this effect falls through to the next branch
                        // instead of navigating again.
                        activity.playlistId = null
                        // Passes the shared options object, which sets the same single-top and
                        // restore-state flags that the podcast branch sets inline.
                        navController.navigate(
                            route = "PlaylistScreen",
                            SingleTopRestoreNavOptions
                        )
                    } else if (!activity.podcastId.isNullOrEmpty()) {
                        activity.mediaViewModel.id.value = activity.podcastId!!
                        activity.podcastId = null
                        navController.navigate(route = "PodcastScreen") {
                            launchSingleTop = true
                            restoreState = true
                        }
                    } else if (activity.homeViewModel.homeViewState.value.sections.isEmpty()) {
                        // Launching the refresh on start (if no home page assets are loaded)
                        activity.homeViewModel.refreshContent(true)
                    }
                }
            }
        }
    }
}
