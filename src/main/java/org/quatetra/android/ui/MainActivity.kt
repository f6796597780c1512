/*
 * Hosts the app's single Compose screen tree after checking for a signed-in user, and sends users
 * without one to the login screen. onCreate holds the splash screen briefly, parses a playlist
 * deep link, starts an asynchronous media session controller and sets the Compose content.
 * QuateTraApp wires the view models to one another through function references, and it keeps
 * bottom-bar and back-icon state in step with navigation. It also reroutes to a connectivity
 * screen when the network drops. The informational dialog state fields are written by
 * showInfoDialog and read by InfoDialog, so any view model given showInfoDialog as a callback can
 * raise the dialog.
 */
package org.quatetra.android.ui

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.instabug.apm.APM
import kotlinx.coroutines.launch
import org.quatetra.android.R
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.service.PlaybackService
import org.quatetra.android.ui.theme.QuateTraTheme
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.blueSky
import org.quatetra.android.util.ConfigHelper
import org.quatetra.android.util.Logger
import org.quatetra.android.view.LoginActivity
import org.quatetra.android.viewmodel.BillingViewModel
import org.quatetra.android.viewmodel.BooksAndParshasViewModel
import org.quatetra.android.viewmodel.CommentViewModel
import org.quatetra.android.viewmodel.DownloadsViewModel
import org.quatetra.android.viewmodel.HomeViewModel
import org.quatetra.android.viewmodel.PlayerViewModel
import org.quatetra.android.viewmodel.PlaylistViewModel
import org.quatetra.android.viewmodel.ProfileViewModel
import org.quatetra.android.viewmodel.SearchViewModel
import org.quatetra.android.viewmodel.UserViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Activity that owns every screen-level view model and the media controller. Compose content is
 * set only when a user is present.
 */
class MainActivity : ComponentActivity() {

    /**
     * Koin's viewModel() delegates scope each view model to this activity, so the composables
     * below and the wiring in QuateTraApp share one instance per type.
     */
    private val billingViewModel: BillingViewModel by viewModel()
    private val booksAndParshasViewModel: BooksAndParshasViewModel by viewModel()
    private val commentViewModel: CommentViewModel by viewModel()
    private val downloadsViewModel: DownloadsViewModel by viewModel()
    private val homeViewModel: HomeViewModel by viewModel()
    private val playlistViewModel: PlaylistViewModel by viewModel()
    private val playerViewModel: PlayerViewModel by viewModel()
    private val profileViewModel: ProfileViewModel by viewModel()
    private val searchViewModel: SearchViewModel by viewModel()
    private val userViewModel: UserViewModel by viewModel()

    /**
     * lateinit because it is assigned only at the end of onCreate; releaseMediaController checks
     * isInitialized before touching it.
     */
    private lateinit var controllerFuture: ListenableFuture<MediaController>

    /**
     * Injected through Koin; it is used only to delay clearing the splash-screen condition.
     */
    private val handler: Handler by inject()

    /**
     * Filled from the deep-link path in onCreate, for example "abc" from a path ending in
     * "playlist/abc"; it stays null when there is no such link.
     */
    var playlistId: String? = null

    /**
     * Compose state for the single informational dialog. showInfoDialog sets the four resource ids
     * and then the flag, and InfoDialog reads them; R.string.empty is the reset value used on
     * dismissal.
     */
    val displayInformationalDialog = mutableStateOf(false)
    val informationalDialogAction = mutableStateOf(R.string.empty)
    val informationalDialogDismiss = mutableStateOf(R.string.empty)
    val informationalDialogMessage = mutableStateOf(R.string.empty)
    val informationalDialogTitle = mutableStateOf(R.string.empty)

    /**
     * Bottom-bar tabs. route is matched against navigation destination routes, and name is shown
     * as the tab label. Declaration order is the tab order in BottomNavigation.
     */
    enum class Destinations(
        val route: String,
        @DrawableRes val iconId: Int
    ) {
        Home("HomeScreen", R.drawable.ic_home),
        Search("SearchScreen", R.drawable.ic_search),
        Downloads("DownloadScreen", R.drawable.ic_download_nav),
        Profile("ProfileScreen", R.drawable.ic_profile)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keep-on-screen condition reads this local through the lambda, so the splash stays up
        // until the handler flips it after 1000 ms.
        var splashScreenBoolean = true
        val installSplashScreen = installSplashScreen()
        installSplashScreen.setKeepOnScreenCondition { splashScreenBoolean }
        handler.postDelayed({ splashScreenBoolean = false }, 1000)

        // With no current user, only the login activity is started and this one finishes, so no
        // network callback, user refresh or Compose content is set up.
        if (userViewModel.current == null) {
            val loginActivity = Intent(this, LoginActivity::class.java)
            startActivity(loginActivity)
            finish()
        } else {
            // Registering network callback
            NetworkUtils.registerNetworkCallback(this)

            // Updating our user & subscription
            userViewModel.refreshUser { showInfoDialog() }

            intent.data?.let { intentData ->
                if (intentData.path?.contains("playlist") == true) {
                    // Takes the text after the first "playlist/". For "/x/playlist/42" the split
                    // gives ["/x/", "42"], so the result is "42". For a path ending in "playlist"
                    // with no slash, index 1 is missing and the result is null.
                    playlistId = intentData.path!!.split("playlist/").getOrNull(1)
                    // Clears the data so that later reads of intent.data in this activity find
                    // nothing to parse again.
                    intent.data = null
                }
            }

            setContent {
                QuateTraApp()
            }
        }

        // Setting our media controller
        val sessionToken = SessionToken(
            this,
            ComponentName(this, PlaybackService::class.java)
        )
        // The controller connects to PlaybackService asynchronously. The listener runs on
        // whichever thread completes the future, because of directExecutor, and hands the
        // controller to playerViewModel.initPlayer.
        controllerFuture = MediaController.Builder(this, sessionToken).buildAsync()
        controllerFuture.addListener(
            {
                val mediaController = controllerFuture.get()
                mediaController?.let {
                    playerViewModel.initPlayer(mediaController)
                }
            },
            MoreExecutors.directExecutor()
        )
    }

    /**
     * Both calls run on every resume, not only on the first launch.
     */
    override fun onResume() {
        super.onResume()

        // End APM app launch
        APM.endAppLaunch()

        // Set up billing
        billingViewModel.setup()
    }

    override fun onDestroy() {
        // Network callback and media controller are released before super.onDestroy.
        NetworkUtils.releaseNetworkCallback(this)
        releaseMediaController()
        super.onDestroy()
    }

    private fun releaseMediaController() {
        // Guards the lateinit field. Release failures are only logged, with a fallback text when
        // the exception has no message.
        if (this::controllerFuture.isInitialized) {
            try {
                MediaController.releaseFuture(controllerFuture)
            } catch (e: Exception) {
                Logger.log(e.message ?: "Couldn't release media controller")
            }
        }
    }

    /**
     * Compose Email
     */
    fun composeEmail() {
        // The remote-config value is sent as a one-element recipient array. The chooser title
        // comes from R.string.write_to_us.
        val addresses = Firebase.remoteConfig.getString("support_email")
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(addresses))
        }
        startActivity(
            Intent.createChooser(
                intent,
                getString(R.string.write_to_us)
            )
        )
    }

    /**
     * Open settings
     */
    fun openSettings() {
        // On API 29 and above the internet-connectivity settings panel opens. Older versions open
        // the full wireless settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startActivity(Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY))
        } else {
            startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        }
    }

    /**
     * Sign out logic
     */
    fun signOut() {
        // Clears the session and most view model caches. It then drops the network callback, logs
        // the event and opens login with CLEAR_TOP before finishing this activity.
        userViewModel.signOut()
        commentViewModel.clear()
        downloadsViewModel.clear()
        homeViewModel.clear()
        playerViewModel.clear()
        playlistViewModel.clear()
        searchViewModel.clear()
        NetworkUtils.releaseNetworkCallback(this)
        Logger.logUserEvent("MainActivity:signOut")
        val loginIntent = Intent(this, LoginActivity::class.java)
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(loginIntent)
        finish()
    }

    /**
     * Show any information dialog
     */
    fun showInfoDialog(
        @StringRes actionResourceId: Int = R.string.renew,
        @StringRes dismissResourceId: Int = R.string.dismiss,
        @StringRes messageResourceId: Int = R.string.membership_has_expired,
        @StringRes titleResourceId: Int = R.string.expired_subscription
    ) {
        // The resource ids are written before the visibility flag, so the dialog never renders
        // with stale texts. With no arguments the dialog offers renew and dismiss for an expired
        // membership.
        informationalDialogAction.value = actionResourceId
        informationalDialogDismiss.value = dismissResourceId
        informationalDialogMessage.value = messageResourceId
        informationalDialogTitle.value = titleResourceId

        displayInformationalDialog.value = true
    }

    /**
     * Root composable. It holds the nav controller, the bottom-bar and back-icon flags and the
     * openPlaylist callback, and passes them to QuateTraScaffold inside the theme.
     */
    @OptIn(ExperimentalPermissionsApi::class)
    @Composable
    fun QuateTraApp(
        permission: PermissionState = rememberPermissionState(
            Manifest.permission.POST_NOTIFICATIONS
        )
    ) {
        val configuration = LocalConfiguration.current
        val coroutineScope = rememberCoroutineScope()
        val navController = rememberNavController()

        // The playlist view model gets the id first. Navigation to the Profile route happens only
        // in its completion callback, with launchSingleTop and restoreState so no duplicate entry
        // is stacked.
        val openPlaylist: (id: String) -> Unit = {
            playlistViewModel.updateId(it) {
                navController.navigate(Destinations.Profile.route) {
                    launchSingleTop = true
                    restoreState = true
                }
            }
        }

        // The bottom bar starts visible only while ConfigHelper.event is NoEvent. The destination
        // listener recomputes this on each navigation.
        val isBottomNavBarVisible =
            remember { mutableStateOf(ConfigHelper.event == ConfigHelper.Event.NoEvent) }

        val displayBackIcon = remember { mutableStateOf(false) }

        // Update the navigation state whenever the destination changes
        DisposableEffect(navController) {
        // Tab destinations, matched through the whole hierarchy so nested routes count, reset the
        // selected tab, hide the playlist FAB and the back icon, and show the bar only with no
        // event. Other destinations show the bar only when their route contains the playlist
        // route.
        val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
            if (Destinations.values().any {
                    destination.hierarchy.any { navDestination ->
                        navDestination.route == it.route
                    }
                }) {
                playlistViewModel.updateSelectedNavigation(destination.route)
                playlistViewModel.setDisplayPlaylistFAB(false)

                isBottomNavBarVisible.value =
                    ConfigHelper.event == ConfigHelper.Event.NoEvent
                displayBackIcon.value = false
            } else {
                // Disable bottom navigation bar, unless in a playlist
                isBottomNavBarVisible.value =
                    destination.route?.contains(Defaults.PLAYLIST_ROUTE) == true
            }

            // Leaving the player, meaning the previous entry is the player route, closes the mini
            // player through finishMiniPlayer.
            if (navController.previousBackStackEntry?.destination?.hierarchy?.any {
                    it.route == Defaults.PLAYER_ROUTE
                } == true) {
                playerViewModel.finishMiniPlayer()
            }
        }
        navController.addOnDestinationChangedListener(listener)
        // Removing the listener on dispose keeps the nav controller from calling into a
        // composition that has left.
        onDispose { navController.removeOnDestinationChangedListener(listener) }
        }

        // SideEffect runs after every successful composition, so the request is launched again on
        // any recomposition while the permission is still not granted.
        SideEffect {
            // Ask for the notification permission while it isn't granted
            if (!permission.status.isGranted) {
                permission.launchPermissionRequest()
            }
        }

        // Keyed on Unit, so this runs once each time QuateTraApp enters composition. It wires the
        // view models to each other, and to showInfoDialog, through function references.
        LaunchedEffect(Unit) {
            // Only the first recorded orientation is kept. Later entries into composition do not
            // overwrite it.
            if (playlistViewModel.systemOrientation == null) {
                playlistViewModel.setSystemOrientation(configuration.orientation)
            }

            billingViewModel.setFeedbackDialog(this@MainActivity::showInfoDialog)
            // Playlist-to-player direction: the playlist view model starts, stops and toggles
            // playback through player functions.
            playlistViewModel.setStartPlayback(playerViewModel::startPlayback)
            playlistViewModel.setStopPlayback(playerViewModel::stopPlayback)
            playlistViewModel.setToggleMiniPlayer(playerViewModel::setIsMiniPlayerVisible)
            playlistViewModel.setNoAccessFallback(this@MainActivity::showInfoDialog)
            // Player-to-playlist direction: the player updates the current video and advances to
            // the next playlist through playlist functions.
            playerViewModel.setUpdateVideo(playlistViewModel::updateVideo)
            playerViewModel.setStartNextPlaylist(playlistViewModel::startNextUpNext)
            playerViewModel.setNoAccessFallback(this@MainActivity::showInfoDialog)
        }

        // Pass the current composite light / dark configuration into themer
        QuateTraTheme((profileViewModel.darkModeState.value)) {
            QuateTraScaffold(
                isBottomNavBarVisible,
                displayBackIcon,
                navController,
                openPlaylist
            )
        }

        // The connectivity action is reassigned on each recomposition of QuateTraApp, so it always
        // captures this composition's nav controller and flags.
        NetworkUtils.setConnectivityAction { isConnected ->
            // Disconnect protocol
            if (!isConnected) {
                Logger.log("MainActivity:NetworkUtils:Pause:!NetworkUtils.isConnected")
                displayBackIcon.value = false
                // Saves the route to return to, falling back to the Home route when no destination
                // is current.
                homeViewModel.setLastRoute(
                    navController.currentDestination?.route
                        ?: Destinations.Home.route
                )
                // Navigates to the connectivity screen with popUpTo(0), so back stack entries are
                // popped before it is shown.
                coroutineScope.launch {
                    navController.navigate(Defaults.CONNECTIVITY_ISSUE_ROUTE) {
                        popUpTo(0)
                    }
                }
            } else {
                // Connect protocol + return to last route only if lastRoute isn't current route
                if (homeViewModel.lastRoute != navController.currentDestination?.route) {
                    if (homeViewModel.lastRoute != "HomeScreen") {
                        displayBackIcon.value = true
                    } else {
                        homeViewModel.refreshContent()
                    }
                    Logger.log("MainActivity:NetworkUtils:NetworkUtils.isConnected:action_return_to_last_route:${homeViewModel.lastRoute}")
                    coroutineScope.launch {
                        navController.navigate(homeViewModel.lastRoute) {
                            popUpTo(0)
                        }
                    }
                } else {
                    // Already on the saved route: Home refreshes its content, and any other route
                    // only shows the back icon.
                    if (navController.currentDestination?.route == Destinations.Home.route) {
                        homeViewModel.refreshContent()
                    } else {
                        displayBackIcon.value = true
                    }
                }
            }
        }
    }

    /**
     * The inner call passes backgroundColor and a content lambda, so it resolves to Material's
     * BottomNavigation, not to this member function.
     */
    @Composable
    fun BottomNavigation(
        modifier: Modifier = Modifier,
        navController: NavHostController
    ) {
        BottomNavigation(
            modifier = modifier,
            backgroundColor = Theme.background
        ) {
            Destinations.values().forEach { destination ->
                val selected = rememberSaveable(navController.currentDestination?.route) {
                    mutableStateOf(
                        navController.currentDestination?.hierarchy?.any {
                            it.route == destination.route
                        } == true
                    )
                }

                // The Downloads tab is left out while a ConfigHelper event is active. The other
                // tabs always render.
                if (ConfigHelper.event == ConfigHelper.Event.NoEvent || destination != Destinations.Downloads) {
                    BottomNavigationItem(
                        alwaysShowLabel = true,
                        selected = selected.value,
                        onClick = {
                            playlistViewModel.setDisplayMiniPlayer(false)
                            navController.navigate(destination.route) {
                                // Popping to the start destination with saveState, together with
                                // restoreState, lets each tab keep its own back stack between
                                // switches. launchSingleTop avoids stacking the same tab twice.
                                popUpTo(navController.graph.findStartDestination().id) {
                                    saveState = true
                                }
                                launchSingleTop = true
                                restoreState = true
                            }
                        },
                        icon = {
                            Image(
                                imageVector = ImageVector.vectorResource(id = destination.iconId),
                                contentDescription = null
                            )
                        },
                        label = {
                            Text(
                                text = destination.name,
                                style = if (selected.value) Theme.bottomNavigationSelectedTab
                                else Theme.bottomNavigationTab
                            )
                        },
                        selectedContentColor = Theme.bottomNavigationTabTintSelected,
                        unselectedContentColor = Theme.bottomNavigationTabTint
                    )
                }
            }
        }
    }

    /**
     * Renders only while the flag is set. Dismissing from outside resets all texts to
     * R.string.empty, while the buttons only clear the flag, and the confirm button also navigates
     * to Profile.
     */
    @Composable
    fun InfoDialog(navController: NavHostController) {
        if (displayInformationalDialog.value) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    AlertDialog(
                        onDismissRequest = {
                            displayInformationalDialog.value = false
                            informationalDialogAction.value = R.string.empty
                            informationalDialogDismiss.value = R.string.empty
                            informationalDialogMessage.value = R.string.empty
                            informationalDialogTitle.value = R.string.empty
                        },
                        confirmButton = {
                            Button(
                                onClick = {
                                    displayInformationalDialog.value = false
                                    navController.navigate(Destinations.Profile.route)
                                },
                                modifier = Modifier.padding(end = 8.dp),
                                colors = ButtonDefaults.buttonColors(backgroundColor = blueSky)
                            ) {
                                Text(
                                    text = stringResource(id = informationalDialogAction.value),
                                    style = Theme.informationalDialogAction
                                )
                            }
                        },
                        dismissButton = {
                            Button(
                                onClick = {
                                    displayInformationalDialog.value = false
                                },
                                modifier = Modifier.padding(end = 8.dp),
                                colors = ButtonDefaults.buttonColors(backgroundColor = blueSky)
                            ) {
                                Text(
                                    text = stringResource(id = informationalDialogDismiss.value),
                                    style = Theme.informationalDialogAction
                                )
                            }
                        },
                        title = {
                            Text(
                                text = stringResource(id = informationalDialogTitle.value),
                                style = Theme.informationalDialogTitle
                            )
                        },
                        text = {
                            Text(
                                text = stringResource(id = informationalDialogMessage.value),
                                style = Theme.informationalDialogText
                            )
                        },
                        backgroundColor = Theme.background
                    )
                }
            }
        }
    }

    /**
     * Download status bubble driven by playlistViewModel state. It fades and slides in when
     * displayInfoToast is true, and it sits 84 dp above the bottom.
     */
    @Composable
    fun InfoToast(
        modifier: Modifier = Modifier,
        navController: NavHostController
    ) {
        if (playlistViewModel.displayInfoToast.value) AndroidView(factory = { context -> View(context) })

        AnimatedVisibility(
            visible = playlistViewModel.displayInfoToast.value,
            modifier = modifier.padding(
                start = 22.dp,
                end = 22.dp,
                bottom = 84.dp
            ),
            enter = fadeIn() + slideInHorizontally(),
            exit = fadeOut() + slideOutHorizontally()
        ) {
            Column(
                modifier = Modifier
                    .shadow(8.dp, RoundedCornerShape(24.dp))
                    .clip(RoundedCornerShape(24.dp))
                    .background(Theme.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                var startEndPadding by remember { mutableStateOf(14.dp) }

                Row(
                    modifier = Modifier.padding(
                        start = startEndPadding,
                        top = 8.dp,
                        end = 24.dp,
                        bottom = 8.dp
                    ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The ring is drawn only for progress in [0.001, 1.0]. For example, 0.5 shows
                    // a half ring, while 0 or any negative value hides it and leaves only the
                    // texts.
                    if (playlistViewModel.infoToastProgress.value >= 0.001 &&
                        playlistViewModel.infoToastProgress.value <= 1.0
                    ) {
                        CircularProgressIndicator(
                            progress = playlistViewModel.infoToastProgress.value,
                            modifier = Modifier
                                .size(20.dp)
                                .padding(top = 1.dp),
                            color = blueSky,
                            strokeWidth = 3.dp
                        )
                    }

                    Text(
                        text = playlistViewModel.infoToastText.value,
                        modifier = Modifier.padding(start = startEndPadding),
                        style = Theme.downloadsStatusBubble
                    )

                    // The interaction text acts as a link: tapping it navigates to the Downloads
                    // route.
                    Text(
                        text = playlistViewModel.infoToastInteractionButtonText.value,
                        modifier = Modifier.clickable(
                            onClick = {
                                startEndPadding = 14.dp
                                navController.navigate(Destinations.Downloads.route)
                            }
                        ),
                        style = Theme.downloadsStatusBubble.merge(
                            TextStyle(color = blueSky, fontWeight = FontWeight.W500)
                        )
                    )
                }
            }
        }
    }
}
