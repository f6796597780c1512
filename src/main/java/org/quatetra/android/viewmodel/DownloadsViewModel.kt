/*
 * Exposes the downloaded media collections as LiveData, plus a Compose loaded flag, for the
 * downloads screen. Each refresh sets loaded to false and posts a fresh list from the download
 * repository. An observer added in init sets loaded back to true when the posted list is
 * delivered. Deleting removes the item from downloads and then refreshes.
 */
package org.quatetra.android.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.quatetra.android.model.MediaCollectionModel
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.model.UserModel
import org.quatetra.android.repository.DownloadRepository
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.ui.view.base.MediaUIInterface
import org.quatetra.android.util.SubscriptionLevel

class DownloadsViewModel(
    private val downloadsRepository: DownloadRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    val playlists: MutableLiveData<List<MediaCollectionModel>> by lazy {
        MutableLiveData<List<MediaCollectionModel>>(listOf())
    }

    val loaded: MutableState<Boolean> = mutableStateOf(false)

    init {
        // The observer also runs at once for the initial empty list, but init then calls refresh,
        // which sets loaded to false again until the posted list arrives.
        playlists.observeForever {
            loaded.value = true
        }

        refreshDownloadedPlaylists()
    }

    fun refreshDownloadedPlaylists() {
        loaded.value = false

        playlists.postValue(downloadsRepository.getDownloadedMediaCollections())
    }

    fun deletePlaylist(media: MediaUIInterface) {
        downloadsRepository.removeFromDownloads(media)

        refreshDownloadedPlaylists()
    }

    /**
     * The default reads the current user at call time; a null user gets false.
     */
    fun allowDownload(user: UserModel? = userRepository.current()): Boolean {
        return user != null && user.accessLevel >= SubscriptionLevel.MEMBER.id
    }

    fun clear() {
        loaded.value = false
        playlists.postValue(listOf())
    }

    // The downloaded playlists of the older View screens (view/DownloadsFragment)
    fun getPlaylists(): List<PlaylistModel> = downloadsRepository.getDownloadedPlaylists()
}
