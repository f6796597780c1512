/*
 * Registers the app's screens on a Compose navigation graph, mapping each route to a screen
 * composable wired to view models held by the main activity. Because it is a function of
 * NavGraphBuilder, an instance can be passed wherever a graph-builder block is expected. Four
 * routes come from MainActivity.Destinations and four are string literals, which must match the
 * strings given to navigate. Jumps out of the playlist screen use the same navController, so they
 * land on routes declared in this graph.
 */
package org.quatetra.android.ui

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import org.quatetra.android.ui.screen.BooksAndParshas
import org.quatetra.android.ui.screen.PaymentConfirmation
import org.quatetra.android.ui.screen.Playlist
import org.quatetra.android.ui.screen.Profile
import org.quatetra.android.ui.screen.Subscriptions

/**
 * Holds the controller, activity and playlist opener shared by the destinations; each block reads
 * view models from the activity when it composes, not when the graph is built.
 */
internal class AppNavGraph(
    private val navController: NavHostController,
    private val activity: MainActivity,
    private val openPlaylist: (String) -> Unit,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        navGraphBuilder.composable(MainActivity.Destinations.Home.route) {
            HomeContent(
                navController = navController,
                activity = activity,
                openPlaylist = openPlaylist
            )
        }
        navGraphBuilder.composable(MainActivity.Destinations.Search.route) {
            SearchContent(activity, openPlaylist)
        }
        navGraphBuilder.composable(MainActivity.Destinations.Downloads.route) {
            DownloadsContent(navController, activity, openPlaylist)
        }
        navGraphBuilder.composable(MainActivity.Destinations.Profile.route) {
            Profile(
                navController,
                profilePlayerAction(activity.playerViewModel),
                activity.profileViewModel,
                activity.userViewModel,
                profileSecondAction(activity),
                profileThirdAction(activity)
            )
        }
        // The playlist destination navigates with this same literal, so renaming one without the
        // other breaks that jump.
        navGraphBuilder.composable("BooksAndParshasScreen") {
            BooksAndParshas(
                activity.booksAndParshasViewModel,
                activity.playerViewModel::toggleMiniPlayer,
                openPlaylist
            )
        }
        navGraphBuilder.composable("PlaylistScreen") {
            Playlist(
                activity.commentViewModel,
                activity.playlistViewModel,
                activity.playerViewModel,
                {
                    // Looks the item up through homeViewModel.bookByUid and hands over a callback
                    // that opens the books screen; when that callback runs is up to
                    // loadBookOrParsha.
                    activity.booksAndParshasViewModel.loadBookOrParsha(
                        it, activity.homeViewModel::bookByUid,
                        {
                            // launchSingleTop keeps a second copy of the screen off the top of the
                            // back stack, and restoreState brings back any state saved for it
                            // earlier.
                            navController.navigate("BooksAndParshasScreen") {
                                launchSingleTop = true
                                restoreState = true
                            }
                        }
                    )
                },
                {
                    // Same options as the books jump, applied to the billing route.
                    navController.navigate("BillingScreen") {
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                activity::showInfoDialog
            )
        }
        navGraphBuilder.composable("BillingScreen") {
            Subscriptions(
                navController,
                activity.billingViewModel,
                {
                    // The purchase gets the activity along with the item that Subscriptions passes
                    // in.
                    activity.billingViewModel.purchase(it, activity)
                }
            )
        }
        navGraphBuilder.composable("PaymentConfirmationScreen") {
            PaymentConfirmation(navController)
        }
    }
}
