/*
 * Renders the downloads screen. Downloads chooses between the playlist list, an empty-list prompt,
 * an offline explanation and a blocked-download message. It decides from three things: whether the
 * current user may download, whether any downloaded playlists exist, and network connectivity.
 * NothingDownloaded and NoConnection are the fallback views it calls; the first navigates to the
 * home route, and the second hands control back through openSettings. On entry the screen logs a
 * view event, syncs the mini player with playback and asks the view model to refresh playlists,
 * while LoadingComposable holds content back until the view model's loaded flag is set.
 */
package org.quatetra.android.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import org.quatetra.android.R
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.ui.compose.LoadingComposable
import org.quatetra.android.ui.compose.MediaCollectionColumn
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.blueSky
import org.quatetra.android.ui.theme.progressRed
import org.quatetra.android.ui.view.base.MediaUIInterface
import org.quatetra.android.util.Logger
import org.quatetra.android.viewmodel.DownloadsViewModel
import org.quatetra.android.viewmodel.PlayerViewModel
import org.quatetra.android.viewmodel.UserViewModel

@Suppress("Deprecation")
@Composable
fun Downloads(
    navController: NavController,
    downloadsViewModel: DownloadsViewModel,
    playerViewModel: PlayerViewModel,
    userViewModel: UserViewModel,
    openMedia: (MediaUIInterface) -> Unit,
    openSettings: () -> Unit
) {
    // Reading .value here recomposes Downloads on each playback change, but the effect below only
    // sees the value from its first run.
    val playerUiState = playerViewModel.playbackViewState.collectAsState().value

    // Keyed on Unit, so tracking, mini player toggling and the playlist refresh run once when the
    // screen enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        Logger.trackEvent("Download Screen View")

        // Passes whether playback is active, so the mini player is shown or hidden to match
        // current playback.
        playerViewModel.toggleMiniPlayer(playerUiState.isPlaying)

        downloadsViewModel.refreshDownloadedPlaylists()
    }

    LoadingComposable(loaded = downloadsViewModel.loaded.value) {
        // With initial = true the screen counts as online until the connectivity LiveData emits,
        // so the offline view is not shown before the first real value arrives.
        val isConnectedLiveData = NetworkUtils.isConnected().observeAsState(initial = true)
        val allowDownload = downloadsViewModel.allowDownload(userViewModel.current)
        // A null playlist value counts the same as an empty one.
        val hasPlaylists = downloadsViewModel.playlists.value?.isNotEmpty() ?: false

        // Branches are tried in order. For example, an allowed user with 3 playlists sees the list
        // even when offline. An allowed user with 0 playlists sees NothingDownloaded when online.
        // With 0 playlists offline, NoConnection is shown whatever allowDownload is.
        if (allowDownload && hasPlaylists) {
            // Got something to show
            // Regardless of system state (connected / or not)
            if (downloadsViewModel.playlists.observeAsState().value != null) {
                // Deleting an item calls deletePlaylist for that playlist.
                MediaCollectionColumn(
                    modifier = Modifier.fillMaxSize(),
                    imageModifier = Modifier.fillMaxWidth(),
                    mediaCollections = downloadsViewModel.playlists.value!!,
                    canDelete = true,
                    openMedia = openMedia,
                    onDelete = downloadsViewModel::deletePlaylist,
                    screenLog = "Download Screen",
                    sectionLog = "Media Collection List"
                )
            }
        } else if (isConnectedLiveData.value == true && (allowDownload && !hasPlaylists)) {
            // Reached only when online and allowed to download, with a null or empty playlist
            // value.
            NothingDownloaded(navController = navController)
        } else if (isConnectedLiveData.value == false && !hasPlaylists) {
            // Offline with no playlists lands here even for users who are not allowed to download.
            NoConnection(openSettings)
        } else if (isConnectedLiveData.value == true && !allowDownload) {
            // Online but not allowed to download; this message is shown even if downloaded
            // playlists exist.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    stringResource(R.string.block_download_text),
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = Theme.downloadsInfoText
                )
            }
        }
    }
}

/**
 * Shows a top-aligned column with a header, the possible reasons and a prompt, ending with a
 * button that only invokes openSettings, so the caller decides what it opens.
 */
@Composable
fun NoConnection(openSettings: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(R.string.access_cant_access_content),
            textAlign = TextAlign.Center,
            style = Theme.downloadsInfoHeader
        )

        Text(
            stringResource(R.string.access_few_reasons),
            style = Theme.downloadsNoConnectionInfoText
        )

        Text(
            stringResource(R.string.access_reason_1),
            style = Theme.downloadsNoConnectionInfoText
        )

        Text(
            stringResource(R.string.access_reason_2),
            style = Theme.downloadsNoConnectionInfoText
        )

        Text(
            stringResource(R.string.access_reason_3),
            style = Theme.downloadsNoConnectionInfoText
        )

        Text(
            stringResource(R.string.access_please_verify),
            style = Theme.downloadsNoConnectionInfoText
        )

        // The full-width Box centers the button even though the surrounding column aligns its
        // children to the start.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Button(
                onClick = {
                    openSettings.invoke()
                },
                colors = ButtonDefaults.buttonColors(containerColor = Theme.background)
            ) {
                Text(
                    stringResource(R.string.open_settings),
                    style = Theme.buttonText
                )
            }
        }
    }
}

/**
 * Centered empty-state view whose button leads the user to the HomeScreen route.
 */
@Composable
fun NothingDownloaded(navController: NavController) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                painterResource(id = R.drawable.ic_download_cloud),
                contentDescription = stringResource(R.string.download),
                tint = Theme.textColor
            )

            Text(
                stringResource(R.string.empty_download_list_text),
                modifier = Modifier.padding(top = 8.dp, bottom = 12.dp),
                style = Theme.downloadsInfoText
            )

            Button(
                onClick = {
                    navController.navigate(route = "HomeScreen") {
                        // Avoids pushing a second HomeScreen when it is already on top of the back
                        // stack.
                        launchSingleTop = true
                        // Restores HomeScreen's earlier state if that state was saved when it was
                        // popped.
                        restoreState = true
                    }
                },
                modifier = Modifier
                    .height(34.dp)
                    .width(IntrinsicSize.Max),
                colors = ButtonDefaults.buttonColors(containerColor = blueSky)
            ) {
                Text(
                    stringResource(R.string.empty_download_list_button),
                    style = Theme.buttonText
                )
            }
        }
    }
}
