/*
 * Runs remote searches and keeps a short local history of search texts in Realm. search calls the
 * API, splits the results by type into playlists, videos and podcast episodes, and drops items
 * above the stored user's access level. It then adds progress to the playlists from a second API
 * call and emits one result through a flow. save, fetch and deleteHistory all work on
 * HistorySearch objects, and save relies on fetch's newest-first order to find the oldest entry to
 * evict.
 */
package org.quatetra.android.repository

import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.Sort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.quatetra.android.model.HistorySearch
import org.quatetra.android.model.SearchContent
import org.quatetra.android.model.SearchResultModel
import org.quatetra.android.model.UserModel
import org.quatetra.android.network.ApiService
import org.quatetra.android.networkmodel.ContentData
import org.quatetra.android.util.SubscriptionLevel

class SearchRepository(val apiService: ApiService, val realm: Realm) {

    suspend fun search(text: String): Flow<SearchResultModel> {
        val searchResponse = apiService.search(text)
        val apResultList = searchResponse.body()?.result
        if (searchResponse.isSuccessful && apResultList != null) {
            val playlists = mapToSearchContent(apResultList.filter { it.type == "playlist" })
            val videos = mapToSearchContent(apResultList.filter { it.type == "video" })
            val podcasts =
                mapToSearchContent(apResultList.filter { it.type == "podcast_episode" }, true)
            // The playlist ids are joined with commas, for example "a,b", so one progress request
            // covers every playlist; videos and podcasts get no progress.
            val videoIds = playlists?.joinToString(",") { it.id }.toString()
            if (videoIds.isNotEmpty()) {
                val progressResponse = apiService.getProgressTime(videoIds)
                if (progressResponse.isSuccessful) {
                    val progressModel = progressResponse.body()
                    playlists?.forEach {
                        // A playlist missing from the progress map falls back to zero percent, an
                        // empty last video id and position zero.
                        it.percentage = progressModel?.progress?.get(it.id)?.progress ?: 0F
                        it.lastVideoId = progressModel?.progress?.get(it.id)?.lastVideoId ?: ""
                        it.lastVideoPosition =
                            progressModel?.progress?.get(it.id)?.lastVideoPosition?.toLong() ?: 0
                    }
                }
            }
            return flowOf(
                SearchResultModel(
                    videos = videos ?: emptyList(),
                    playlists = playlists ?: emptyList(),
                    podcasts = podcasts ?: emptyList()
                )
            )
        } else {
            // On an HTTP failure or a missing body, the result carries only the response message
            // and no content lists.
            return flowOf(SearchResultModel(messages = listOf(searchResponse.message())))
        }
    }

    fun save(text: String) {
        val historySearchList = fetch()
        // A text already in the history is left untouched, so duplicates are never added and its
        // date is not refreshed.
        val foundSearch = historySearchList.firstOrNull { it.searchText == text }
        if (foundSearch == null) {
            // With ten entries stored, the last item of fetch's date-descending list is the
            // oldest, and every row with its text is deleted before inserting. This keeps the
            // history at ten, using two separate write transactions.
            if (historySearchList.size == 10) {
                val firstHistory = historySearchList.last()
                realm.writeBlocking {
                    query<HistorySearch>("searchText == $0", firstHistory.searchText)
                        .find()
                        .forEach {
                            delete(it)
                        }
                }
            }
            realm.writeBlocking {
                // UpdatePolicy.ALL replaces an existing object with the same primary key instead
                // of failing.
                copyToRealm(HistorySearch(text), UpdatePolicy.ALL)
            }
        }
    }

    fun fetch(): RealmResults<HistorySearch> {
        // TRUEPREDICATE matches every stored object.
        return realm.query<HistorySearch>("TRUEPREDICATE")
            .sort("date", Sort.DESCENDING)
            .find()
    }

    fun deleteHistory() {
        realm.writeBlocking {
            query<HistorySearch>("TRUEPREDICATE")
                .find()
                .forEach {
                    delete(it)
                }
        }
    }

    private fun mapToSearchContent(
        resultPlaylist: List<ContentData>?,
        isPodcast: Boolean = false
    ): List<SearchContent>? {
        if (resultPlaylist == null) return null
        return resultPlaylist.mapNotNull { playlist ->
            val userModel = realm.query<UserModel>("TRUEPREDICATE").first().find()
            // An item is dropped when its subscription exceeds the limit, for example an item of
            // level 2 when the access level is 1.
            if (playlist.subscription > (userModel?.accessLevel ?: SubscriptionLevel.PREMIUM.id))
                return@mapNotNull null
            // Null fields become empty strings, zero or false, so the search model holds no nulls.
            SearchContent(
                type = playlist.type,
                id = playlist.id ?: "",
                uid = playlist.uid ?: "",
                title = playlist.title ?: "",
                playlistDescription = playlist.playlistDescription ?: "",
                playlistId = playlist.playlistId ?: "",
                playlistTitle = playlist.playlistTitle ?: "",
                playlistUid = playlist.playlistUid ?: "",
                relevance = playlist.relevance ?: 0F,
                description = playlist.description ?: "",
                imageUrl = playlist.coverImageUrl ?: "",
                isNew = playlist.isNew ?: false,
                isAudio = playlist.isAudio ?: false,
                subscriptionLevel = playlist.subscription,
                isPremium = playlist.isPremium ?: false,
                isPodcast = isPodcast
            )
        }
    }
}
