/*
 * Finds a stored video in the app's Realm whose url field matches the given url, and returns it as
 * an unmanaged copy.
 */
package org.quatetra.android.repository

import io.realm.kotlin.ext.query
import org.quatetra.android.app.App
import org.quatetra.android.model.VideoModel
import org.quatetra.android.network.ApiService

class VideoRepository(val apiService: ApiService) : Repository {

    /**
     * For example, "file:..." matches local_url, "x.mp3" matches audio_url, and anything else
     * matches wistia_stream_url. It returns null when nothing matches.
     */
    fun getVideoByUrl(url: String): VideoModel? {
        return App.instance.realm.writeBlocking {
            // Local files, audio and streams are stored under different url fields
            query<VideoModel>(
                "${if (url.startsWith("file")) "local_url"
                else if (url.endsWith("mp3")) "audio_url"
                else "wistia_stream_url"} == \$0",
                url
            )
                .first()
                .find()
                ?.let { copyFromRealm(it) }
        }
    }
}
