/*
 * Fetches playlists, videos and search results through ApiService and keeps copies in the app's
 * Realm database, which it reads from when NetworkUtils does not report a connection. Playlist
 * lookups retry themselves on exceptions and, on the last attempt, fall back to the stored
 * playlist. Fetched playlists and videos are first merged with any stored record of the same id
 * and then written back with UpdatePolicy.ALL. Search makes two calls: the search itself, then a
 * progress lookup for the playlist ids it found.
 */
package org.quatetra.android.repository

import io.realm.kotlin.UpdatePolicy
import org.quatetra.android.app.App
import org.quatetra.android.extensions.errorMessage
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.model.SearchContent
import org.quatetra.android.model.SearchResultModel
import org.quatetra.android.model.VideoModel
import org.quatetra.android.model.toPlaylistModel
import org.quatetra.android.model.toOldVideoModel
import org.quatetra.android.network.ApiService
import org.quatetra.android.network.Failure
import org.quatetra.android.network.NetworkException
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.network.Success
import org.quatetra.android.networkmodel.ContentData
import org.quatetra.android.networkmodel.PlaylistResponse
import org.quatetra.android.util.Logger
import retrofit2.Response

class PlaylistRepository(val apiService: ApiService) : Repository {

    /**
     * Offline, returns an unmanaged copy of the stored playlist without setting currentVideo.
     * Online, only thrown exceptions lead to a retry; an unsuccessful response yields null from
     * parsePlaylistResponse straight away. With the defaults, attempts 1 and 2 recurse and attempt
     * 3 reads the local copy.
     */
    suspend fun getPlaylistByUid(
        uid: String,
        attempt: Int = 1,
        maxAttempts: Int = 3
    ): PlaylistModel? {
        // A null connectivity value counts as offline, because only an explicit true takes the
        // network path.
        return if (NetworkUtils.isConnected().value != true) {
            // Objects returned from Realm are copied with copyFromRealm, so callers get unmanaged
            // objects that can be used outside the transaction.
            App.instance.realm.writeBlocking {
                query(PlaylistModel::class, "uid == $0", uid).first().find()?.let {
                    copyFromRealm(it)
                }
            }
        } else {
            try {
                val response = apiService.getPlaylistByUid(uid)
                parsePlaylistResponse(uid, response)
            } catch (e: Exception) {
                Logger.log("Failed attempt ($attempt) to fetch video with uid[$uid].")
                // This is an equality test, so attempt must start at or below maxAttempts for the
                // recursion to stop here.
                if (attempt == maxAttempts) {
                    App.instance.realm.writeBlocking {
                        query(PlaylistModel::class, "uid == $0", uid).first().find()?.let { localPlaylist ->
                            val playlist = copyFromRealm(localPlaylist)
                            // This fallback also sets currentVideo to an unmanaged copy of the
                            // first stored video, which the offline branch above does not do.
                            playlist.currentVideo = copyFromRealm(localPlaylist.videos.first())
                            playlist
                        }
                    }
                } else {
                    getPlaylistByUid(uid, attempt + 1)
                }
            }
        }
    }

    /**
     * Same flow as getPlaylistByUid, but it matches on id, and its offline branch also sets
     * currentVideo to the first stored video.
     */
    suspend fun getPlaylistById(id: String, attempt: Int = 1, maxAttempts: Int = 3): PlaylistModel? {
        return if (NetworkUtils.isConnected().value != true) {
            App.instance.realm.writeBlocking {
                query(PlaylistModel::class, "id == $0", id).first().find()?.let {
                    val pl = copyFromRealm(it)
                    pl.currentVideo = copyFromRealm(it.videos.first())
                    pl
                }
            }
        } else {
            try {
                val response = apiService.getPlaylistById(id)
                parsePlaylistResponse(id, response)
            } catch (e: Exception) {
                Logger.log("Failed attempt ($attempt) to fetch video with id [$id].")
                if (attempt == maxAttempts) {
                    App.instance.realm.writeBlocking {
                        query(PlaylistModel::class, "id == $0", id).first().find()?.let { localPlaylist ->
                            val playlist = copyFromRealm(localPlaylist)
                            playlist.currentVideo = copyFromRealm(localPlaylist.videos.first())
                            playlist
                        }
                    }
                } else {
                    getPlaylistById(id, attempt + 1)
                }
            }
        }
    }

    suspend fun getVideo(uid: String): VideoModel? {
        return if (NetworkUtils.isConnected().value != true) {
            App.instance.realm.writeBlocking {
                query(VideoModel::class, "uid == $0", uid).first().find()?.let { copyFromRealm(it) }
            }
        } else {
            getVideoOnline(uid)
        }
    }

    /**
     * Exceptions from the call are not caught here, so they reach the caller of getVideo. A
     * missing body, or a null result from toOldVideoModel, yields null, and nothing is written in
     * that case.
     */
    private suspend fun getVideoOnline(uid: String): VideoModel? {
        val response = apiService.getVideo(uid, "video")
        return if (response.isSuccessful) {
            val foundVideo = (response.body() ?: return null).toOldVideoModel()
            if (foundVideo != null) {
                val description = foundVideo.annotatedDescription
                val transcript = foundVideo.annotatedTranscript
                App.instance.realm.writeBlocking {
                    // The stored record is looked up by id, not uid, so local download state and
                    // progress carry over to the fetched copy before it replaces the stored one.
                    query(VideoModel::class, "id == $0", foundVideo.id).first().find()
                        ?.apply {
                            if (isDownloaded) {
                                foundVideo.isDownloaded = true
                                foundVideo.local_url = local_url
                            }
                            // keep the higher of the stored and fetched progress
                            if (foundVideo.progress <= progress)
                                // Example: stored 40 and fetched 25 gives 40; stored 40 and
                                // fetched 60 keeps 60.
                                foundVideo.progress = progress
                        }
                    // UpdatePolicy.ALL turns this into an upsert, so the merged video overwrites
                    // any stored object with the same primary key.
                    copyToRealm(foundVideo, updatePolicy = UpdatePolicy.ALL)
                }
                // restore the annotated texts after the realm write
                foundVideo.annotatedDescription = description
                foundVideo.annotatedTranscript = transcript
                foundVideo
            } else {
                null
            }
        } else {
            // A null response message is logged as an empty string.
            Logger.log(FetchVideoException(uid, response.message() ?: "").message)
            null
        }
    }

    /**
     * Reads only the local store, whatever the connection state.
     */
    fun getLocalVideoById(id: String): VideoModel? {
        return App.instance.realm.writeBlocking {
            query(VideoModel::class, "id == $0", id).first().find()?.let { copyFromRealm(it) }
        }
    }

    /**
     * Inserts the video, or replaces the stored one with the same primary key.
     */
    fun update(video: VideoModel) {
        App.instance.realm.writeBlocking {
            this.copyToRealm(video, UpdatePolicy.ALL)
        }
    }

    /**
     * A non-2xx search response becomes a Failure carrying the parsed error body message. Any
     * throwable, including one from the progress call, becomes a Failure wrapping it.
     */
    suspend fun search(text: String): NetworkResult<SearchResultModel> {
        return try {
            val response = apiService.search(text)
            if (!response.isSuccessful) {
                return Failure(NetworkException(response.errorBody()?.errorMessage() ?: ""))
            }
            val searchPlaylists = response.body()?.result?.filter { it.type == "playlist" }
            val searchVideos = response.body()?.result?.filter { it.type == "video" }
            val playlists = mapToSearchContent(searchPlaylists)
            val videos = mapToSearchContent(searchVideos)
            // Ids are joined with commas, e.g. "a,b". An empty playlist list gives "", which skips
            // the progress request.
            val playlistIds = playlists?.joinToString(",") { it.id }.toString()
            if (playlistIds.isNotEmpty()) {
                // If the progress call is unsuccessful, the playlists keep whatever percentage and
                // last-video values they already had, and the search still succeeds.
                with(apiService.getProgressTime(playlistIds)) {
                    if (isSuccessful) {
                        val progresses = body()
                        // A playlist missing from the progress map gets 0 percent, an empty
                        // lastVideoId and position 0.
                        playlists?.forEach { content ->
                            content.percentage = progresses?.progress?.get(content.id)?.progress ?: 0f
                            content.lastVideoId = progresses?.progress?.get(content.id)?.lastVideoId ?: ""
                            content.lastVideoPosition = progresses?.progress?.get(content.id)?.lastVideoPosition ?: 0
                        }
                    }
                }
            }
            // A missing body or result list is reported as empty lists, not as a failure.
            Success(SearchResultModel(videos ?: emptyList(), playlists ?: emptyList()))
        } catch (e: Throwable) {
            Failure(NetworkException(e))
        }
    }

    /**
     * Returns null, after logging, when the response is unsuccessful or when a successful body has
     * no playlist. Otherwise it writes the merged playlist to Realm and returns it.
     */
    private fun parsePlaylistResponse(id: String, response: Response<PlaylistResponse>): PlaylistModel? {
        return if (response.isSuccessful) {
            var playlist: PlaylistModel? = null
            val body = response.body()
            if (body?.playlist == null) {
                // A successful response usually has no error body, so the fixed fallback text is
                // what gets logged in that case.
                val message = response.errorBody()?.errorMessage() ?: "No playlist found"
                Logger.log(FetchPlaylistException(id, message).message)
                return null
            } else {
                playlist = body!!.toPlaylistModel()
            }

            // merge the fetched playlist and its videos with the stored ones before writing
            App.instance.realm.writeBlocking {
                // If no playlist with this id is stored, the fetched playlist is written as it is.
                playlist?.let { newPlaylist ->
                    query(PlaylistModel::class, "id == $0", newPlaylist.id).first().find()
                        ?.let { existingPlaylist ->
                            val updatedPlaylist = newPlaylist
                                .overwriteWith(existingPlaylist)
                            // Each fetched video is merged with its stored record by id before the
                            // write, so every stored video's data goes into the same transaction.
                            updatedPlaylist.videos.forEach { video ->
                                query(VideoModel::class, "id == $0", video.id).first().find()
                                    ?.let { existingVideo ->
                                        video.overwriteWith(existingVideo)
                                        // When the stored video is the playlist's current video,
                                        // the stored object is combined with currentVideo inside
                                        // the transaction.
                                        if (updatedPlaylist.currentVideo?.id == existingVideo.id) {
                                            existingVideo.combineWith(updatedPlaylist.currentVideo)
                                        }
                                    }
                            }
                            playlist = updatedPlaylist
                        }
                }
                // This writes the merged playlist when a stored one existed, and the freshly
                // mapped one otherwise.
                copyToRealm(playlist!!, updatePolicy = UpdatePolicy.ALL)
            }
            playlist
        } else {
            Logger.log(FetchPlaylistException(id, response.message() ?: "").message)
            null
        }
    }

    /**
     * A null input list gives null. Each null field becomes an empty string, 0, or false, except
     * type and subscription, which are passed through as they are.
     */
    private fun mapToSearchContent(resultPlaylist: List<ContentData>?): List<SearchContent>? {
        return resultPlaylist?.map { data ->
            SearchContent(
                type = data.type,
                id = data.id ?: "",
                uid = data.uid ?: "",
                title = data.title ?: "",
                playlistDescription = data.playlistDescription ?: "",
                playlistId = data.playlistId ?: "",
                playlistTitle = data.playlistTitle ?: "",
                playlistUid = data.playlistUid ?: "",
                relevance = data.relevance ?: 0.0f,
                description = data.description ?: "",
                imageUrl = data.coverImageUrl ?: "",
                isNew = data.isNew ?: false,
                isAudio = data.isAudio ?: false,
                subscriptionLevel = data.subscription,
                isPremium = data.isPremium ?: false
            )
        }
    }

    /**
     * In this class both exception types are only built to produce the text for Logger; they are
     * never thrown here.
     */
    class FetchPlaylistException(playlistId: String, override val message: String) :
        Exception("Failed to fetch playlist $playlistId with message $message")

    class FetchVideoException(videoId: String, override val message: String) :
        Exception("Failed to fetch video $videoId with message $message")
}
