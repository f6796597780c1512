/*
 * Keeps the profile screen's settings. The dark-mode flag is held in Compose state and saved to
 * shared preferences under "darkmode". It also clears the local cache and exposes subscription
 * cancellation as LiveData running on the IO dispatcher.
 */
package org.quatetra.android.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import org.quatetra.android.repository.CacheRepository
import org.quatetra.android.repository.SubscriptionRepository
import org.quatetra.android.util.SharedPreferencesHelper

class ProfileViewModel(
    private val repository: SubscriptionRepository,
    private val cacheRepository: CacheRepository,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) : ViewModel() {

    /**
     * Seeded once from preferences when the view model is built, defaulting to false when nothing
     * is stored.
     */
    val darkModeState = mutableStateOf(sharedPreferencesHelper.getBoolean("darkmode", false))

    fun darkModeStateChange(darkMode: Boolean) {
        darkModeState.value = darkMode
        // The state is updated before it is saved, so the UI recomposes and the next launch starts
        // with the same value.
        sharedPreferencesHelper.setBoolean("darkmode", darkModeState.value)
    }

    fun deleteCache(deleted: () -> Unit) {
        cacheRepository.deleteLocalCache()
        // Runs on the caller's thread, only after deleteLocalCache has returned.
        deleted()
    }

    /**
     * Each call builds a new LiveData whose block runs when it becomes active and emits the
     * repository's single result.
     */
    fun cancel(productId: String, purchaseToken: String) = liveData(Dispatchers.IO) {
        emit(repository.cancel(productId, purchaseToken))
    }
}
