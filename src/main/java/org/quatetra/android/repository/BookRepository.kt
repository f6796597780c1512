/*
 * Builds a ParshaModel from two ApiService calls. The first is a page request whose slices become
 * MediaCollectionModel entries. The second is a progress request keyed by the comma-joined entry
 * ids, and each entry's progress is copied onto it. Both getParsha and getHoliday need this order,
 * because the progress call needs the ids from the first response. A non-successful response from
 * either call returns a Failure wrapping NetworkException with the error body's message, or an
 * empty string if there is none.
 */
package org.quatetra.android.repository

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import org.quatetra.android.extensions.errorMessage
import org.quatetra.android.model.MediaCollectionModel
import org.quatetra.android.model.ParshaModel
import org.quatetra.android.model.toMediaCollectionModel
import org.quatetra.android.network.ApiService
import org.quatetra.android.network.Failure
import org.quatetra.android.network.NetworkException
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.network.Success
import org.quatetra.android.util.ContentType

class BookRepository(val apiService: ApiService) {

    /**
     * Only slices typed "playlists" supply the list entries, and a "featured_playlist" slice adds
     * one more entry at index 0; every entry gets its type from
     * ContentType.VideoSeries.type.first().
     */
    suspend fun getParsha(type: String, bookName: String): NetworkResult<ParshaModel> {
        return try {
            val response = apiService.getParsha(type, bookName)
            if (!response.isSuccessful) return Failure(
                NetworkException(response.errorBody()?.errorMessage() ?: "")
            )

            val body = response.body()
            // A missing body, data or slices list gives an empty list instead of a failure.
            val slices = body?.data?.slices?.filter { it.sliceType == "playlists" } ?: emptyList()
            val primarySlice = body?.data?.slices?.find { it.sliceType == "featured_playlist" }
            // A slice with null items adds nothing, while a null playlist still yields an entry
            // whose id, title, uid and image are empty strings.
            val playlistIds = slices.flatMap { slice ->
                slice.items?.map { item ->
                    item.playlist.let {
                        MediaCollectionModel(
                            id = it?.id ?: "",
                            title = it?.data?.title ?: "",
                            uid = it?.uid ?: "",
                            image = it?.data?.coverImage?.url ?: "",
                            type = ContentType.VideoSeries.type.first()
                        )
                    }
                } ?: arrayListOf()
            }
            // Example: entries with ids a and b give "a,b"; with no playlist entries the string is
            // empty.
            val playList = playlistIds.joinToString(separator = ",") { it.id }
            val featuredPlaylistId = primarySlice?.primary?.featuredPlaylist?.id

            // When a featured slice exists its id is appended after the playlist ids, so a, b and
            // featured f give "a,b,f".
            val progressResponse = apiService.getProgressTime(
                if (primarySlice != null) "$playList,$featuredPlaylistId" else playList
            )
            if (!progressResponse.isSuccessful) return Failure(
                NetworkException(
                    progressResponse.errorBody()?.errorMessage() ?: ""
                )
            )
            val progressBody = progressResponse.body()

            // Progress is looked up by entry id; an id with no record gets percentage 0, an empty
            // lastMediaId, position 0 and an empty watched list.
            playlistIds.forEach { playlistId ->
                playlistId.apply {
                    val progressData = progressBody?.progress?.get(id)
                    percentage = progressData?.progress ?: 0f
                    lastMediaId = progressData?.lastVideoId ?: ""
                    lastVideoPosition = progressData?.lastVideoPosition?.toLong() ?: 0
                    // The spread copies the watched ids into a new realm list, and a null list
                    // becomes an empty one.
                    watchedVideoIds = realmListOf(*progressData?.watchedVideoIds?.toTypedArray() ?: arrayOf())
                }
            }

            // Copying keeps the playlist entries in slice order so the featured entry can be put
            // ahead of them.
            val featuredPlaylist = playlistIds.toMutableList()

            if (primarySlice != null) {
                // Plain let runs even when featuredPlaylist is null, so a featured slice always
                // adds an entry at index 0, with empty fields if the playlist itself is absent.
                val featuredPlaylistModel = primarySlice.primary?.featuredPlaylist.let {
                    MediaCollectionModel(
                        id = it?.id ?: "",
                        title = it?.data?.title ?: "",
                        uid = it?.uid ?: "",
                        image = it?.data?.coverImage?.url ?: "",
                        type = ContentType.VideoSeries.type.first()
                    )
                }
                val data = progressBody?.progress?.get(featuredPlaylistModel.id)
                featuredPlaylistModel.percentage = data?.progress ?: 0f
                featuredPlaylistModel.lastMediaId = data?.lastVideoId ?: ""
                featuredPlaylistModel.lastVideoPosition = data?.lastVideoPosition?.toLong() ?: 0
                featuredPlaylistModel.watchedVideoIds =
                    realmListOf(*data?.watchedVideoIds?.toTypedArray() ?: arrayOf())
                featuredPlaylist.add(
                    0,
                    featuredPlaylistModel
                )
            }


            // entryId is the bookName argument, not a value from the response.
            Success(
                ParshaModel(
                    title = body?.data?.title ?: "",
                    medias = (featuredPlaylist).toRealmList(),
                    entryId = bookName
                )
            )


        } catch (e: Throwable) {
            // Catching Throwable turns an exception from either request or from reading the bodies
            // into a Failure instead of letting it propagate.
            Failure(e)
        }
    }

    /**
     * Always requests type "holiday_redesign". It uses the first "video_list" slice for the list,
     * the first slice whose type contains "holiday_hero_split_screen" for a hero entry, and the
     * first containing "spotlight_playlists" for spotlight entries.
     */
    suspend fun getHoliday(bookName: String): NetworkResult<ParshaModel> {
        return try {
            val response = apiService.getHoliday("holiday_redesign", bookName)
            if (!response.isSuccessful) return Failure(
                NetworkException(response.errorBody()?.errorMessage() ?: "")
            )

            val body = response.body()
            val videoPlaylistSlice =
                body?.data?.slices?.find { it.sliceType == "video_list" }
            val heroSlice =
                body?.data?.slices?.find { it.sliceType.contains("holiday_hero_split_screen") }
            val spotlightSlices =
                body?.data?.slices?.find { it.sliceType.contains("spotlight_playlists") }
            val videoPlaylist = videoPlaylistSlice?.items?.map { item ->
                item.playlist.let {
                    // Unlike getParsha, these entries are built without a type argument.
                    MediaCollectionModel(
                        id = it?.id ?: "",
                        title = it?.data?.title ?: "",
                        uid = it?.uid ?: "",
                        image = it?.data?.coverImage?.url ?: ""
                    )
                }
            }
            val videoIds = videoPlaylist?.joinToString(separator = ",") { it.id }.toString()
            var playlist = videoIds
            if (heroSlice != null) {
                val spotlightSliceId = heroSlice.primary?.heroFeaturedVideo?.id
                playlist += ",$spotlightSliceId"
            }
            spotlightSlices?.items?.forEach {
                playlist += ",${it.spotlightPlaylist?.id}"
            }
            // Example: video ids a and b, hero h and spotlights s0 and s1 give "a,b,h,s0,s1".
            val progressResponse = apiService.getProgressTime(playlist)
            if (!progressResponse.isSuccessful) return Failure(
                NetworkException(
                    progressResponse.errorBody()?.errorMessage() ?: ""
                )
            )
            val progressBody = progressResponse.body()

            // Only video_list entries are filled here; the hero entry gets its progress below, and
            // spotlight entries take none from this response.
            videoPlaylist?.forEach { playlistId ->
                playlistId.apply {
                    val progressData = progressBody?.progress?.get(id)
                    percentage = progressData?.progress ?: 0f
                    lastMediaId = progressData?.lastVideoId ?: ""
                    lastVideoPosition = progressData?.lastVideoPosition?.toLong() ?: 0
                    watchedVideoIds = realmListOf(*progressData?.watchedVideoIds?.toTypedArray() ?: arrayOf())
                }
            }

            val holidayPlaylist = videoPlaylist?.toMutableList() ?: mutableListOf()

            if (heroSlice != null) {
                // Unlike the featured playlist in getParsha, ?.let means a missing hero video adds
                // no entry at all.
                val heroPlaylistModel = heroSlice.primary?.heroFeaturedVideo?.let {
                    MediaCollectionModel(
                        id = it.id,
                        title = it.data.title ?: "",
                        uid = it.uid,
                        image = it.data.coverImage?.url ?: ""
                    )
                }

                heroPlaylistModel?.let {
                    val data = progressBody?.progress?.get(it.id)
                    it.percentage = data?.progress ?: 0f
                    it.lastMediaId = data?.lastVideoId ?: ""
                    it.lastVideoPosition = data?.lastVideoPosition?.toLong() ?: 0
                    it.watchedVideoIds =
                        realmListOf(*data?.watchedVideoIds?.toTypedArray() ?: arrayOf())
                    // The hero goes to index 0 only if no video_list entry already has its id, so
                    // the same id never appears twice from these two sources.
                    if (holidayPlaylist.none { it1 -> it1.id == heroPlaylistModel.id })
                        holidayPlaylist.add(0, it)
                }
            }
            // Spotlights are inserted from position 1 on. For [hero, a, b] with s0, s1 the result
            // is [hero, s0, s1, a, b]. On a shorter list they go at its end.
            spotlightSlices?.items?.forEachIndexed { index, item ->
                item.spotlightPlaylist?.toMediaCollectionModel()?.let { model ->
                    holidayPlaylist.add(minOf(index + 1, holidayPlaylist.size), model)
                }
            }

            // The media list keeps the order built above, with the hero first when present, then
            // the spotlights, then the remaining video entries.
            Success(
                ParshaModel(
                    title = body?.data?.title ?: "",
                    medias = holidayPlaylist.toRealmList(),
                    entryId = bookName
                )
            )


        } catch (e: Throwable) {
            Failure(e)
        }
    }

}
