/*
 * Reads and writes MediaModel records in Realm, choosing the lookup field from the URL's form and
 * merging stored download state and progress into incoming media before upserting it.
 */
package org.quatetra.android.repository

import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import org.quatetra.android.model.MediaModel
import org.quatetra.android.network.ApiService

class MediaRepository constructor(
    val apiService: ApiService,
    val realm: Realm
) : Repository {

    fun getVideoByUrl(url: String): MediaModel? {
        // Local files, audio files and streams are stored in different fields
        val fieldToSearch = when {
            // The file check runs first, so a local path ending in mp3 still searches localUrl.
            url.startsWith("file") -> "localUrl"
            url.endsWith("mp3") -> "audioUrl"
            else -> "wistiaStreamUrl"
        }

        // Returns an unmanaged copy of the first match, or null.
        return realm.writeBlocking {
            query(MediaModel::class, "$fieldToSearch == $0", url).first().find()?.let {
                copyFromRealm(it)
            }
        }
    }


    fun saveAndUpdate(media: MediaModel): MediaModel {
        val description = media.annotatedDescription
        val transcript = media.annotatedTranscript

        realm.writeBlocking {
            val result = query(MediaModel::class, "id == $0", media.id).first().find()

            result?.let {
                // Stored download state wins, and progress only moves forward: incoming 30 against
                // stored 50 becomes 50.
                if (result.isDownloaded) {
                    media.isDownloaded = true
                    media.localUrl = result.localUrl
                }

                if (media.progress <= result.progress) {
                    media.progress = result.progress
                }
            }

            copyToRealm(media, updatePolicy = UpdatePolicy.ALL)
        }

        // Restores the annotated fields read before the write, so the returned object carries them
        // as on entry.
        media.annotatedDescription = description
        media.annotatedTranscript = transcript
        return media
    }

}
