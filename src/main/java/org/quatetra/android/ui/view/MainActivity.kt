/*
 * Hosts the app's main Compose screen, routes the user after an account sync, and links a Media3
 * controller for the playback service to the player view model. onCreate registers the network
 * callback, installs the splash screen, calls startApp and starts building the controller.
 * startApp either sets Compose content or hands off to QuestionnaireActivity. Dialog flags and
 * string resource ids sit in Compose state that showInfoDialog writes and InfoDialog and
 * PatronCirclePaywall read. QuateTraApp wires the view models' callbacks to one another and reacts
 * to connectivity changes by saving or restoring the current navigation route. onDestroy releases
 * the network callback and the controller.
 */
package org.quatetra.android.ui.view

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.rememberPermissionState
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import kotlinx.coroutines.launch
import org.quatetra.android.R
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.questionnaire.ui.view.QuestionnaireActivity
import org.quatetra.android.service.PlaybackService
import org.quatetra.android.states.UpgradeViewState
import org.quatetra.android.ui.theme.QuateTraTheme
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.blueSky
import org.quatetra.android.ui.view.base.BaseActivity
import org.quatetra.android.ui.view.base.MediaUIInterface
import org.quatetra.android.util.ConfigHelper
import org.quatetra.android.util.ForceUpdateChecker
import org.quatetra.android.util.Logger
import org.quatetra.android.viewmodel.BillingViewModel
import org.quatetra.android.viewmodel.BooksAndParshasViewModel
import org.quatetra.android.viewmodel.CommentViewModel
import org.quatetra.android.viewmodel.DownloadsViewModel
import org.quatetra.android.viewmodel.HomeViewModel
import org.quatetra.android.viewmodel.MediaViewModel
import org.quatetra.android.viewmodel.PlayerViewModel
import org.quatetra.android.viewmodel.ProfileViewModel
import org.quatetra.android.viewmodel.SearchViewModel
import org.quatetra.android.viewmodel.UserViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements OnUpdateNeededListener so the ForceUpdateChecker started in onResume can call back
 * into onUpdateNeeded on this activity.
 */
class MainActivity : ForceUpdateChecker.OnUpdateNeededListener, BaseActivity() {

  /**
   * Assigned in onCreate; releaseMediaController checks isInitialized before touching it.
   */
  private lateinit var controllerFuture: ListenableFuture<MediaController>

  /**
   * Koin resolves each view model lazily on first access, scoped to this activity; they are
   * internal so the helper composables and callbacks built with this activity can reach them.
   */
  internal val billingViewModel: BillingViewModel by viewModel()
  internal val booksAndParshasViewModel: BooksAndParshasViewModel by viewModel()
  internal val commentViewModel: CommentViewModel by viewModel()
  internal val downloadsViewModel: DownloadsViewModel by viewModel()
  internal val homeViewModel: HomeViewModel by viewModel()
  internal val mediaViewModel: MediaViewModel by viewModel()
  internal val playerViewModel: PlayerViewModel by viewModel()
  internal val profileViewModel: ProfileViewModel by viewModel()
  internal val searchViewModel: SearchViewModel by viewModel()
  internal val userViewModel: UserViewModel by viewModel()

  /**
   * Filled from the deep link path in startApp before the main content is set; null when the
   * launch intent carried no matching link.
   */
  var playlistId: String? = null
  var podcastId: String? = null

  /**
   * Compose state: writing these from showInfoDialog or a dismiss handler recomposes InfoDialog
   * and PatronCirclePaywall.
   */
  internal val displayPatronCircleDialog = mutableStateOf(false)

  internal val displayInformationalDialog = mutableStateOf(false)

  /**
   * These hold string resource ids, with R.string.empty as the idle value; InfoDialog resets all
   * four to it on dismiss.
   */
  internal val informationalDialogAction = mutableIntStateOf(R.string.empty)

  internal val informationalDialogDismiss = mutableIntStateOf(R.string.empty)

  internal val informationalDialogMessage = mutableIntStateOf(R.string.empty)

  internal val informationalDialogTitle = mutableIntStateOf(R.string.empty)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    NetworkUtils.registerNetworkCallback(this@MainActivity)
    // Handle the splash screen transition.
    installSplashScreen()
    // startApp runs before the controller is built, so content may be set before playerViewModel
    // has a controller.
    startApp()
    // Connect a media controller to the PlaybackService session and hand it to the player.
    val sessionToken = SessionToken(this, ComponentName(this, PlaybackService::class.java))
    // buildAsync returns at once; with directExecutor the listener runs on the thread that
    // completes the future, and since it only runs after completion, get() does not block there.
    controllerFuture = MediaController.Builder(this, sessionToken).buildAsync().also {
      val listener = Runnable {
        it.get()?.let { controller -> playerViewModel.initPlayer(controller) }
      }
      it.addListener(listener, MoreExecutors.directExecutor())
    }
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, not just once, so billing setup repeats each time the activity returns
    // to the foreground.
    billingViewModel.setup()
    ForceUpdateChecker.with(this).onUpdateNeeded(this).check()
  }

  override fun onDestroy() {
    NetworkUtils.releaseNetworkCallback(this@MainActivity)
    releaseMediaController()
    super.onDestroy()
  }

  /**
   * The dialog cannot be cancelled by back or outside taps, so the user must pick a button: Update
   * opens updateUrl only when it is non-null, Not now finishes the activity, and Skip exists only
   * when canSkip is true.
   */
  override fun onUpdateNeeded(updateUrl: String?, canSkip: Boolean) {
    val dialogBuilder = AlertDialog.Builder(this, R.style.CustomDialogAlert)
      .setCancelable(false)
      .setTitle(getString(R.string.new_version_available))
      .setMessage(getString(R.string.new_version_available_please_update))
      .setPositiveButton(
        getString(R.string.update)
      ) { _, _ ->
        if (updateUrl != null) {
          redirectStore(updateUrl)
        }
      }
      .setNegativeButton(
        getString(R.string.not_now)
      ) { _, _ -> finish() }
    if (canSkip) {
      dialogBuilder.setNeutralButton(getString(R.string.skip)) { dialog, _ -> dialog.dismiss() }
    }
    val updateDialog = dialogBuilder.create()
    // Showing a dialog on a finishing activity would fail because its window is going away.
    if (!isFinishing) {
      updateDialog.show()
    }
  }

  private fun redirectStore(updateUrl: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))
    // NEW_TASK makes the store or browser open in its own task instead of this one.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
  }

  /**
   * Release errors are caught and logged, with a fallback message when the exception has none, so
   * teardown in onDestroy carries on.
   */
  private fun releaseMediaController() {
    if (::controllerFuture.isInitialized) {
      try {
        MediaController.releaseFuture(controllerFuture)
      }
      catch (e: Exception) {
        Logger.log((e.message ?: "Couldn't release media controller"))
      }
    }
  }

  internal fun openSettings() {
    // Settings.Panel exists only from API 29, so older devices get the full wireless settings
    // screen.
    if (Build.VERSION.SDK_INT >= 29) {
      startActivity(Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY))
    }
    else {
      startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
    }
  }

  /**
   * Clears the per-user view models, drops the network callback and logging identity, then reruns
   * startApp; the branch it takes depends on what hasToken returns after userViewModel.signOut.
   */
  internal fun signOut() {
    userViewModel.signOut()
    commentViewModel.clear()
    downloadsViewModel.clear()
    playerViewModel.clear()
    mediaViewModel.clear()
    searchViewModel.clear()
    NetworkUtils.releaseNetworkCallback(this@MainActivity)
    Logger.logUserEvent("MainActivity:signOut")
    Logger.logout()
    startApp()
  }

  /**
   * Dialog states 1 and 2 each turn on one flag and turn off the other, and every other value
   * turns both off, so at most one dialog is visible after a call.
   */
  internal fun showInfoDialog(state: UpgradeViewState = UpgradeViewState()) {
    when (state.dialogState) {
      1 -> {// Show Generic Informational Dialog
        informationalDialogAction.intValue = state.actionTextResource
        informationalDialogDismiss.intValue = state.dismissTextResource
        informationalDialogMessage.intValue = state.messageTextResource
        informationalDialogTitle.intValue = state.titleTextResource
        displayInformationalDialog.value = true
        displayPatronCircleDialog.value = false
      }
      2 -> {// Show Patron Circle Informational Dialog
        displayInformationalDialog.value = false
        displayPatronCircleDialog.value = true
      }
      else -> {// Turn off both dialog boxes
        displayInformationalDialog.value = false
        displayPatronCircleDialog.value = false
      }
    }
  }

  /**
   * With a token, sync decides between the forced upgrade screen, the questionnaire for free or
   * temporary users, and the main content. Without a token, sync runs with isTemp = true (a temporary
   * user is made) and always ends in QuestionnaireActivity.
   */
  private fun startApp() {
    if (userViewModel.hasToken()) {
      userViewModel.sync(
        showAlertDialog = MainActivityStartAppAction1(this@MainActivity)
      ) {
        // Checked first, so a forced upgrade screen takes priority over the free or temporary user
        // check.
        if (userViewModel.forceSubscriptionUpgradeScreen()) {
          setContent {
            MainActivityAppContent1(this@MainActivity)()
          }
        }
        else {
          if (userViewModel.isFreeUser() || userViewModel.isTempUser()) {
            startActivity(Intent(this@MainActivity, QuestionnaireActivity::class.java))
            finish()
          }
          else {
            // Only the first matching segment is used. For example, path "/playlist/abc/def"
            // splits on "playlist/" into "/" and "abc/def", so playlistId becomes "abc/def". Path
            // "/playlist" has no text after the segment, so getOrNull gives null. Episode links
            // also fill podcastId.
            intent.data?.apply {
              when {
                path?.contains("playlist") == true -> {
                  playlistId = path?.split("playlist/")?.getOrNull(1)
                  // Clearing the data keeps a later startApp call, such as the one from signOut,
                  // from applying the same link again.
                  intent.data = null
                }
                path?.contains("podcasts") == true -> {
                  podcastId = path?.split("podcasts/")?.getOrNull(1)
                  intent.data = null
                }
                path?.contains("episode") == true -> {
                  podcastId = path?.split("episode/")?.getOrNull(1)
                  intent.data = null
                }
              }
            }
            setContent {
              MainActivityAppContent2(this@MainActivity)()
            }
          }
        }
      }
    }
    else {
      // With no token, sync is told to make a temporary user, and its completion always leaves for
      // the questionnaire.
      userViewModel.sync(
        isTemp = true,
        showAlertDialog = MainActivityStartAppAction3(this@MainActivity)
      ) {
        startActivity(Intent(this@MainActivity, QuestionnaireActivity::class.java))
        finish()
      }
    }
  }

  /**
   * The default permission state tracks POST_NOTIFICATIONS through Accompanist. A caller can pass
   * another state instead.
   */
  @OptIn(ExperimentalPermissionsApi::class, ExperimentalMaterial3Api::class)
  @Composable
  fun QuateTraApp(
    permission: PermissionState = rememberPermissionState(
      android.Manifest.permission.POST_NOTIFICATIONS
    )
  ) {
    val configuration = LocalConfiguration.current
    val coroutineScope = rememberCoroutineScope()
    val navController = rememberNavController()
    // Both sheets start Hidden, and skipHiddenState = false lets them return to Hidden after being
    // expanded.
    val freeDrawerState = rememberBottomSheetScaffoldState(
      bottomSheetState = rememberStandardBottomSheetState(SheetValue.Hidden, skipHiddenState = false)
    )
    val drawerState = rememberBottomSheetScaffoldState(
      bottomSheetState = rememberStandardBottomSheetState(SheetValue.Hidden, skipHiddenState = false)
    )
    // Reassigned on every recomposition, so the view model always holds an action bound to the
    // current navController.
    mediaViewModel.popBackStack = PopBackStackAction(navController)
    val openMedia: (MediaUIInterface) -> Unit = { media ->
      mediaViewModel.updateId(media, openMediaAction(media, coroutineScope, navController, drawerState))
    }
    val uriHandler = LocalUriHandler.current
    val openContent: (String, String) -> Unit = openContentHandler(
      coroutineScope,
      uriHandler,
      freeDrawerState,
      navController
    )
    val displayNoConfigEvent: MutableState<Boolean> =
      remember { mutableStateOf(ConfigHelper.event == ConfigHelper.Event.NoEvent) }
    val displayBackIcon: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Keyed on navController: the listener is removed on dispose or before a new one is added if
    // the controller instance changes.
    DisposableEffect(navController) {
      val listener = DestinationChangedListener(
        navController,
        this@MainActivity,
        displayNoConfigEvent,
        displayBackIcon
      )
      navController.addOnDestinationChangedListener(listener)
      onDispose { navController.removeOnDestinationChangedListener(listener) }
    }
    // SideEffect runs after every successful composition; remember keeps the same action instance
    // for as long as the permission state is unchanged.
    SideEffect(remember(permission) { PermissionRequestAction(permission) })
    // Runs once when QuateTraApp enters composition. It wires the view models' callbacks to each
    // other and to this activity.
    LaunchedEffect(Unit) {
      // Only the first orientation seen is stored; later runs of this effect keep the earlier
      // value while the view model lives.
      if (mediaViewModel.systemOrientation == null) {
        mediaViewModel.systemOrientation = configuration.orientation
      }
      billingViewModel.feedbackDialog = UpgradeInfoHandler(this@MainActivity)
      mediaViewModel.startPlayback = StartPlayingCallback(playerViewModel)
      mediaViewModel.stopPlayback = StopPlaybackCallback(playerViewModel)
      mediaViewModel.toggleMiniPlayer = ToggleMiniPlayerCallback(playerViewModel)
      mediaViewModel.noAccessFallback = UpgradeInfoHandlerB(this@MainActivity)
      playerViewModel.startNextMediaCollection = StartNextMediaCollectionCallback(mediaViewModel)
      playerViewModel.updatePodcastProgress = UpdatePlayerStateCallback(mediaViewModel)
      playerViewModel.updateMedia = UpdateMediaCallback(mediaViewModel)
      playerViewModel.noAccessFallback = UpgradeInfoHandlerC(this@MainActivity)
    }
    // Reading darkModeState.value here makes the theme recompose when dark mode is toggled.
    QuateTraTheme(darkTheme = profileViewModel.darkModeState.value) {
      QuateTraAppContent(
        this@MainActivity,
        freeDrawerState,
        openContent,
        displayNoConfigEvent,
        displayBackIcon,
        drawerState,
        navController,
        coroutineScope,
        openMedia
      )()
    }
    // On connectivity loss remember the current route; on reconnect refresh or return to it.
    NetworkUtils.setConnectivityAction { networkIsConnected ->
      if (!networkIsConnected) {
        Logger.log("MainActivity:NetworkUtils:Pause:!NetworkUtils.isConnected")
        displayBackIcon.value = false
        // Falls back to the Home route when no destination is current yet.
        homeViewModel.lastRoute =
          navController.currentDestination?.route ?: Destinations.Home.route
        coroutineScope.launch {
          navigateToDownloadsIfNeeded(navController)
        }
      }
      else {
        // Example: offline on "SearchScreen" stores it in lastRoute, and navigation may move to
        // downloads. On reconnect while on "DownloadScreen" the routes differ and lastRoute is not
        // "HomeScreen", so the back icon shows and navigation returns to search.
        if (homeViewModel.lastRoute != navController.currentDestination?.route) {
          // The literal "HomeScreen" equals Destinations.Home.route, so changing either route
          // string means changing both.
          if (homeViewModel.lastRoute != "HomeScreen") {
            displayBackIcon.value = true
          }
          else {
            homeViewModel.refreshContent()
          }
          Logger.log("MainActivity:NetworkUtils:NetworkUtils.isConnected:action_return_to_last_route:${homeViewModel.lastRoute}")
          coroutineScope.launch {
            navigateToLastRoute(navController)
          }
        }
        else {
          // The route did not change while offline, so the Home content is refreshed, or on any
          // other screen the back icon is shown.
          if (navController.currentDestination?.route == Destinations.Home.route) {
            homeViewModel.refreshContent()
          }
          else {
            displayBackIcon.value = true
          }
        }
      }
    }
  }

  @Composable
  fun BottomNavigation(
    modifier: Modifier = Modifier,
    navController: NavHostController,
  ) {
    // The bar has a fixed 60dp height, and its items come from BottomNavigationContent with this
    // activity as context.
    NavigationBar(
      modifier = modifier.height(60.dp),
      containerColor = Theme.background
    ) {
      BottomNavigationContent(navController, this@MainActivity)(this)
    }
  }

  @Composable
  fun InfoDialog(navController: NavHostController) {
    // Renders nothing while the flag is false; the title and text are looked up from the stored
    // resource ids on each composition.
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
              informationalDialogAction.intValue = R.string.empty
              informationalDialogDismiss.intValue = R.string.empty
              informationalDialogMessage.intValue = R.string.empty
              informationalDialogTitle.intValue = R.string.empty
            },
            confirmButton = { InfoDialogConfirmButton(navController, this@MainActivity)() },
            dismissButton = {
              Button(
                modifier = Modifier.padding(end = 8.dp),
                colors = ButtonDefaults.buttonColors(
                  containerColor = blueSky
                ),
                onClick = InfoDialogDismissClick(this@MainActivity)
              ) {
                InfoDialogDismissText(this@MainActivity)(this)
              }
            },
            title = {
              Text(
                stringResource(informationalDialogTitle.intValue),
                style = Theme.informationalDialogTitle
              )
            },
            text = {
              Text(
                stringResource(informationalDialogMessage.intValue),
                style = Theme.informationalDialogText
              )
            },
            containerColor = Theme.background
          )
        }
      }
    }
  }

  @Composable
  fun PatronCirclePaywall(navController: NavHostController) {
    if (displayPatronCircleDialog.value) {
      // Only clears the flag; the paywall content gets the same lambda so its own buttons can
      // close the dialog.
      val dismissPatronCircleDialog: () -> Unit = {
        displayPatronCircleDialog.value = false
      }
      Dialog(
        onDismissRequest = dismissPatronCircleDialog,
        properties = DialogProperties(usePlatformDefaultWidth = false)
      ) {
        patronCirclePaywallContent(dismissPatronCircleDialog, navController)
      }
    }
  }

  @Composable
  fun InfoToast(
    modifier: Modifier = Modifier,
    navController: NavHostController
  ) {
    val infoState = mediaViewModel.toastViewState.collectAsState().value
    // A toast with no button text gets 24dp side padding and one with a button gets 48dp; the
    // bottom padding is 160dp over the mini player and 80dp otherwise.
    val horizontalPadding = (if (infoState.buttonText.isNullOrEmpty()) 24 else 48).dp
    val bottomPadding =
      (if (playerViewModel.playbackViewState.value.displayMiniPlayer) 160 else 80).dp
    // keyed to ensure the view is completely reset every time state changes
    AndroidView(remember(infoState) { InfoToastViewFactory(infoState) })
    // Visibility follows infoState.visible, fading and sliding horizontally in and out.
    AnimatedVisibility(
      visible = infoState.visible,
      modifier = modifier.padding(
        start = horizontalPadding,
        end = horizontalPadding,
        bottom = bottomPadding
      ),
      enter = fadeIn() + slideInHorizontally(),
      exit = fadeOut() + slideOutHorizontally()
    ) {
      infoToastContent(infoState, this@MainActivity, navController)
    }
  }

  /**
   * Each entry pairs a navigation route string with its tab label resource and icon. The route
   * strings are compared with the current destination in the connectivity handling.
   */
  enum class Destinations(val route: String, val label: Int, val iconId: Int) {
    Home("HomeScreen", R.string.home_tab, Theme.navBarHomeIcon),
    Search("SearchScreen", R.string.search_tab, Theme.navBarSearchIcon),
    Downloads("DownloadScreen", R.string.downloads_tab, Theme.navBarDownloadsIcon),
    Profile("ProfileScreen", R.string.profile_tab, Theme.navBarProfileIcon)
  }
}
