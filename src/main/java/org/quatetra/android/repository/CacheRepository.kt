/*
 * Keeps the home screen data in Realm between launches. saveCache merges the collections and media
 * already stored into an incoming HomeModel, then upserts it in one blocking write. getHome reads
 * it back. deleteLocalCache clears the app cache directory and drops stored homes and collections
 * not marked as downloaded.
 */
package org.quatetra.android.repository

import android.content.Context
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import org.quatetra.android.model.HomeModel
import org.quatetra.android.model.MediaCollectionModel
import org.quatetra.android.model.MediaModel
import org.quatetra.android.network.ApiService

class CacheRepository(val context: Context, val apiService: ApiService, val realm: Realm) : Repository {

    fun getHome() : HomeModel? {
        // TRUEPREDICATE matches every HomeModel, so this returns the first stored one, or null
        // when nothing has been saved yet.
        return realm.query<HomeModel>("TRUEPREDICATE").first().find()
    }

    fun saveCache(home: HomeModel) {
        realm.writeBlocking {
            // Merge already stored entries into the incoming models before replacing them
            for (section in home.sections) {
                for (media in section.mediaList) {
                    // Looked up by mediaId(). When no stored collection exists, the incoming item
                    // is left unchanged and its nested medias are not checked either.
                    val refMedia: MediaCollectionModel? = query<MediaCollectionModel>("id == $0", media.mediaId()).first().find()
                    if (refMedia != null) {
                        media.overwriteWith(refMedia)
                        for (x in media.medias) {
                            val refX: MediaModel? = query<MediaModel>("id == $0", x.mediaId()).first().find()
                            if (refX != null) {
                                x.overwriteWith(refX)
                            }
                        }
                    }
                }
            }
            // UpdatePolicy.ALL makes copyToRealm update objects whose primary key already exists
            // instead of failing on the duplicate.
            copyToRealm(home, updatePolicy = UpdatePolicy.ALL)
        }
    }

    fun deleteLocalCache() {
        // Cached files are removed first, outside the Realm transaction, so a failing write below
        // still leaves the directory cleared.
        context.cacheDir.deleteRecursively()
        realm.writeBlocking {
            // Collections with isDownloaded true are kept, so offline downloads keep their records
            // after a cache wipe.
            val mediaList = this.query<MediaCollectionModel>("isDownloaded == $0", false).find()
            for (media in mediaList) {
                delete(media)
            }

            val homeList = this.query<HomeModel>("TRUEPREDICATE").find()
            for (homeModel in homeList) {
                delete(homeModel)
            }
        }
    }

}
