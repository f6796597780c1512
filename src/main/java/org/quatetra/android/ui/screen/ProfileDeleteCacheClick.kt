/*
 * Click handler that logs the request and asks the profile view model to delete the cache. In the
 * success callback it logs again and shows a confirmation snackbar.
 */
package org.quatetra.android.ui.screen

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.quatetra.android.util.Logger
import org.quatetra.android.viewmodel.ProfileViewModel

internal class ProfileDeleteCacheClick(
    private val profileViewModel: ProfileViewModel,
    private val coroutineScope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) : () -> Unit {
    override fun invoke() {
        Logger.log("ProfileScreen:DeleteCache")
        profileViewModel.deleteCache {
            Logger.log("ProfileScreen:DeleteCache:Success")
            // showSnackbar is a suspend function, so it runs in a coroutine launched in the
            // supplied scope.
            coroutineScope.launch {
                snackbarHostState.showSnackbar("Cache was deleted successfully")
            }
        }
    }
}
