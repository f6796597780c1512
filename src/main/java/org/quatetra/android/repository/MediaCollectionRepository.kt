/*
 * Loads playlists, podcasts and media from an API service and keeps a local Realm copy. It reads
 * that copy when the device is offline or a fetch fails. Playlist and podcast lookups share one
 * retry helper: online they fetch, turn the body into a MediaCollectionModel and merge it with any
 * stored record before upserting; offline, or after the last failed attempt, they read the stored
 * row. Episode lookups read the store first and go to the network only when the stored entry is
 * missing or its description is blank. Reads return detached copies made with copyFromRealm.
 */
package org.quatetra.android.repository

import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import org.quatetra.android.model.MediaCollectionModel
import org.quatetra.android.model.MediaModel
import org.quatetra.android.model.toMediaCollectionModel
import org.quatetra.android.model.toVideoModel
import org.quatetra.android.network.ApiService
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.networkmodel.PlaylistResponse
import org.quatetra.android.networkmodel.PodcastDocument
import org.quatetra.android.util.ContentType
import org.quatetra.android.util.Logger

class MediaCollectionRepository internal constructor(
  val apiService: ApiService,
  val mediaRepository: MediaRepository,
  val realm: Realm
) : Repository {

  // One first attempt plus up to [retries] retries; a failure on the last attempt falls back.
  private inline fun <T> executeWithRetry(
    predicate: (Throwable) -> Boolean = { true },
    retries: Int = 1,
    call: () -> T,
    fallback: () -> T
  ): T? {
    // With retries = 3 the loop runs attempts 0..3. Failures on attempts 0–2 that match the
    // predicate are printed and retried, and a failure on attempt 3 returns fallback().
    for (attempt in 0..retries) {
      try {
        return call()
      } catch (e: Exception) {
        if (predicate(e) && attempt < retries) {
          e.printStackTrace()
          continue
        }
        // Reached only when the predicate rejects the exception before the last attempt, so that
        // exception propagates without falling back.
        if (attempt < retries) throw e
        return fallback()
      }
    }
    // Only reached when retries is negative, since the range 0..retries is then empty and call is
    // never run.
    return null
  }

  suspend fun getPlaylistByUid(uid: String): MediaCollectionModel? {
    // A null connectivity value counts as offline, the same as false. If the response body is
    // null, parsePlaylistResponse throws FetchPlaylistException, which counts as a failed attempt
    // and is retried.
    return executeWithRetry(
      retries = 3,
      call = {
        if (NetworkUtils.isConnected().value != true) {
          getLocalPlaylistByColumn("uid", uid)
        } else {
          val response = apiService.getPlaylistByUid(uid)
          saveAndUpdate(parsePlaylistResponse(uid, response.body()))
        }
      },
      fallback = { getLocalPlaylistByColumn("uid", uid) }
    )
  }


  suspend fun getPlaylistById(id: String): MediaCollectionModel? {
    return executeWithRetry(
      retries = 3,
      call = {
        if (NetworkUtils.isConnected().value != true) {
          getLocalPlaylistByColumn("id", id)
        } else {
          val response = apiService.getPlaylistById(id)
          saveAndUpdate(parsePlaylistResponse(id, response.body()))
        }
      },
      fallback = { getLocalPlaylistByColumn("id", id) }
    )
  }

  suspend fun getPodcastById(id: String): MediaCollectionModel? {
    return executeWithRetry(
      retries = 3,
      call = {
        if (NetworkUtils.isConnected().value != true) {
          getLocalPlaylistByColumn("id", id)
        } else {
          val response = apiService.getPodcastById(id)
          // Which parsePlaylistResponse overload runs depends on the declared type of the response
          // body. The PodcastDocument overload tags the model with the first Podcast content type.
          saveAndUpdate(parsePlaylistResponse(id, response.body()))
        }
      },
      fallback = { getLocalPlaylistByColumn("id", id) }
    )
  }

  suspend fun getEpisode(id: String): MediaModel? {
    return executeWithRetry(
      retries = 3,
      call = {
        // cache if video and properties available
        val entity =
          realm.writeBlocking {
            query<MediaModel>("id == $0", id)
              .first()
              .find()
              ?.run {
                copyFromRealm(this)
              }
          }

        // use the cached episode unless it is missing or its description is blank, fetch only when online
        if (entity != null && entity.annotatedDescription?.isNotBlank() != false) {
          entity
        } else if (NetworkUtils.isConnected().value != true) {
          entity
        } else {
          val response = apiService.getEpisodeById(id)

          // A successful response with a null body, or one that toVideoModel maps to null, yields
          // null without logging.
          if (response.isSuccessful) {
            response.body()?.let {
              it.toVideoModel()?.let { video ->
                mediaRepository.saveAndUpdate(video)
              }
            }
          } else {
            Logger.log(
              FetchVideoException(
                id,
                response.message() ?: ""
              ).message
            )
            null
          }
        }
      },
      fallback = { null }
    )
  }

  /**
   * Unlike the other fetches, this has no retry or fallback, so a thrown network error reaches the
   * caller.
   */
  suspend fun getVideo(uid: String): MediaModel? {
    return if (NetworkUtils.isConnected().value != true) {
      val entity =
        realm.writeBlocking {
          query<MediaModel>("uid == $0", uid)
            .first()
            .find()
            ?.run {
              copyFromRealm(this)
            }
        }
      entity
    } else {
      val response = apiService.getVideo(uid, "video")
      if (response.isSuccessful) {
        response.body()?.toVideoModel()?.let { video ->
          mediaRepository.saveAndUpdate(video)
        }
      } else {
        Logger.log(
          FetchVideoException(
            uid,
            response.message() ?: ""
          ).message
        )
        null
      }
    }
  }

  fun getLocalMediaById(id: String): MediaModel? {
    return realm.writeBlocking {
      query<MediaModel>("id == $0", id)
        .first()
        .find()
        ?.run {
          copyFromRealm(this)
        }
    }
  }

  fun update(video: MediaModel) {
    realm.writeBlocking { copyToRealm(video, UpdatePolicy.ALL) }
  }

  fun getLocalPlaylistByColumn(column: String, value: String): MediaCollectionModel? {
    return realm.writeBlocking {
      // column is spliced into the query text while value is bound as $0, so column must be a real
      // field name such as "id" or "uid".
      query<MediaCollectionModel>("$column == $0", value)
        .first()
        .find()
        ?.run {
          // The depth argument 2u limits how many levels of referenced objects are copied into the
          // detached playlist.
          copyFromRealm(this, 2u)
        }
    }
  }

  fun parsePlaylistResponse(id: String, response: PlaylistResponse?): MediaCollectionModel {
    return response?.toMediaCollectionModel() ?: throw FetchPlaylistException(id, "No playlist received")
  }

  private fun parsePlaylistResponse(playlistId: String, response: PodcastDocument?): MediaCollectionModel {
    return response?.toMediaCollectionModel(ContentType.Podcast.type.first()) ?: throw FetchPlaylistException(playlistId, "No podcast received")
  }

  fun saveAndUpdate(playlist: MediaCollectionModel): MediaCollectionModel {
    return realm.writeBlocking {
      (query<MediaCollectionModel>(
        "id == $0",
        playlist.id
      ).first().find()?.run {
        // When a playlist with the same id is stored, the incoming one is combined with it, and
        // each of its medias then calls combineWith on that media's stored copy. Otherwise the
        // incoming playlist is written as is, and UpdatePolicy.ALL overwrites any existing row
        // with the same primary key.
        playlist.combineWith(this).also { item ->
          // merge each media of the combined playlist with its stored copy
          item.medias().forEach {
            query<MediaModel>("id == $0", it.id).first().find()?.run {
              it.combineWith(this)
            }
          }
        }
      } ?: playlist).also { item ->
        copyToRealm(item, UpdatePolicy.ALL)
      }
    }
  }

  /**
   * Because message is overridden, .message returns only the text passed in. The formatted string
   * with the id goes to the Exception constructor but is not what message yields.
   */
  class FetchPlaylistException(
    playlistId: String,
    override val message: String
  ) : Exception("Failed to fetch playlist $playlistId with message $message")

  class FetchVideoException(
    videoId: String,
    override val message: String
  ) : Exception("Failed to fetch video $videoId with message $message")
}
