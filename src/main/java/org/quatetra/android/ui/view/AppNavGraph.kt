/*
 * Registers the app's composable destinations when the navigation host invokes this object as its
 * graph builder. Each screen's view models come from the activity, so screens share them. For
 * example, Home asks booksAndParshasViewModel to load a book, and the BooksAndParshas screen then
 * reads that same instance. The sheet states and the openMedia callback are also passed in once
 * and shared by several screens. Routes link to one another by plain strings, so each navigate
 * target must exactly match a string registered here.
 */
package org.quatetra.android.ui.view

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import org.quatetra.android.podcast.ui.screen.PodcastScreen
import org.quatetra.android.ui.screen.BooksAndParshas
import org.quatetra.android.ui.screen.Downloads
import org.quatetra.android.ui.screen.Home
import org.quatetra.android.ui.screen.PaymentConfirmation
import org.quatetra.android.ui.screen.Playlist
import org.quatetra.android.ui.screen.Profile
import org.quatetra.android.ui.screen.Search
import org.quatetra.android.ui.screen.Subscriptions
import org.quatetra.android.ui.view.base.MediaUIInterface

/**
 * Navigation graph of the main screens: the tab destinations and the named screen routes.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class AppNavGraph(
    private val navController: NavHostController,
    private val activity: MainActivity,
    private val openMedia: (MediaUIInterface) -> Unit,
    private val detailsSheetState: BottomSheetScaffoldState,
    private val playerSheetState: BottomSheetScaffoldState
) : (NavGraphBuilder) -> Unit {
    /**
     * Each composable call maps one route to the screen it draws. Tab routes come from
     * MainActivity.Destinations, while the other screens use string literals.
     */
    override fun invoke(navGraph: NavGraphBuilder) {
        navGraph.apply {
            // Tab destinations
            composable(MainActivity.Destinations.Home.route) {
                Home(
                    navController = navController,
                    homeViewModel = activity.homeViewModel,
                    commentViewModel = activity.commentViewModel,
                    mediaViewModel = activity.mediaViewModel,
                    playerViewModel = activity.playerViewModel,
                    searchViewModel = activity.searchViewModel,
                    openMedia = openMedia,
                    loadBookOrParsha = { book ->
                        activity.booksAndParshasViewModel.loadBookOrParsha(book) {
                            // Navigation happens only if and when loadBookOrParsha calls this
                            // trailing lambda, so the screen opens on a view model that has
                            // already been asked to load the chosen book.
                            navController.navigate("BooksAndParshasScreen", SingleTopRestoreNavOptions)
                        }
                    }
                )
            }

            // Search gets no navController, so it can leave only through the shared openMedia
            // callback.
            composable(MainActivity.Destinations.Search.route) {
                Search(
                    playerViewModel = activity.playerViewModel,
                    searchViewModel = activity.searchViewModel,
                    openMedia = openMedia
                )
            }

            // Downloads receives activity::openSettings as a bound reference, so settings open
            // from the same activity instance that owns these view models.
            composable(MainActivity.Destinations.Downloads.route) {
                Downloads(
                    navController = navController,
                    downloadsViewModel = activity.downloadsViewModel,
                    playerViewModel = activity.playerViewModel,
                    userViewModel = activity.userViewModel,
                    openMedia = openMedia,
                    openSettings = activity::openSettings
                )
            }

            // signOut is bound to the activity, so signing out runs there rather than in any of
            // the screen's view models.
            composable(MainActivity.Destinations.Profile.route) {
                Profile(
                    navController = navController,
                    playerViewModel = activity.playerViewModel,
                    profileViewModel = activity.profileViewModel,
                    userViewModel = activity.userViewModel,
                    signOut = activity::signOut
                )
            }

            // Named screen routes
            composable("BooksAndParshasScreen") {
                // Uses the same booksAndParshasViewModel that Home's loadBookOrParsha callback
                // filled before navigating here.
                BooksAndParshas(
                    booksAndParshasViewModel = activity.booksAndParshasViewModel,
                    toggleMiniPlayer = activity.playerViewModel::toggleMiniPlayer,
                    openMedia = openMedia
                )
            }

            composable("PlaylistScreen") {
                Playlist(
                    commentViewModel = activity.commentViewModel,
                    mediaViewModel = activity.mediaViewModel,
                    playerViewModel = activity.playerViewModel,
                    detailsSheetState = detailsSheetState,
                    openSubscription = {
                        navController.navigate("BillingScreen") {
                            // With launchSingleTop, opening the subscription screen again while it
                            // is already on top does not stack a second copy. With restoreState,
                            // the screen gets back any state that was saved for it when it was
                            // popped.
                            launchSingleTop = true
                            restoreState = true
                        }
                    }
                )
            }

            composable("PodcastScreen") {
                // Receives both sheet states, and shares detailsSheetState with the Playlist
                // screen.
                PodcastScreen(
                    mediaViewModel = activity.mediaViewModel,
                    playerViewModel = activity.playerViewModel,
                    detailsSheetState = detailsSheetState,
                    playerSheetState = playerSheetState
                )
            }

            composable("BillingScreen") {
                // The purchase callback hands the activity itself to billingViewModel.purchase,
                // together with the chosen skuDetails.
                Subscriptions(
                    navController = navController,
                    billingViewModel = activity.billingViewModel,
                    userViewModel = activity.userViewModel,
                    purchase = { skuDetails ->
                        activity.billingViewModel.purchase(skuDetails, activity)
                    }
                )
            }

            composable("PaymentConfirmationScreen") {
                // Receives only the navController, so this screen can do nothing but navigate.
                PaymentConfirmation(navController = navController)
            }
        }
    }
}
