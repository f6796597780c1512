/*
 * Handles a tap on the info toast using the activity's PlaylistViewModel state. Depending on the
 * current download progress, the tap either cancels the download or hides the toast, clears the
 * start padding and navigates to the downloads screen.
 */
package org.quatetra.android.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

internal class InfoToastAction(
    private val activity: MainActivity,
    private val navController: NavHostController,
    private val paddingStartDelegate: MutableState<Dp>,
) : () -> Unit {
    override fun invoke() {
        // A progress of 0.5 or exactly 1.0 falls inside the range and cancels the download, while
        // 0.0 falls outside it and navigates.
        val progress = activity.playlistViewModel.infoToastProgress.value.toDouble()
        // While a download is running the toast cancels it; otherwise it opens the downloads screen.
        if (progress in 0.001..1.0) {
            activity.playlistViewModel.cancelDownload()
        } else {
            activity.playlistViewModel.displayInfoToast.value = false
            // The toast is hidden, so the padding reserved for it is cleared.
            paddingStartDelegate.value = 0.dp
            // launchSingleTop prevents a second copy of the screen when it is already on top, and
            // restoreState brings back any state saved for it.
            navController.navigate("DownloadScreen") { launchSingleTop = true; restoreState = true }
        }
    }
}
