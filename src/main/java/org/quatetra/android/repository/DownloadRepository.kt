/*
 * Records download state for media items and their collections in Realm. Saving sets the
 * downloaded flag and stores the object, and the queries return only flagged records. Removal
 * deletes the local file, clears the flag and path, and unflags the parent collection when no
 * downloaded item is left. The same pattern appears twice: once for
 * MediaModel/MediaCollectionModel and once for VideoModel/PlaylistModel. Every write goes through
 * realm.writeBlocking, so each call blocks the calling thread until its transaction commits.
 */
package org.quatetra.android.repository

import android.content.Context
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.RealmResults
import java.io.File
import org.quatetra.android.model.MediaCollectionModel
import org.quatetra.android.model.MediaModel
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.model.VideoModel
import org.quatetra.android.ui.view.base.MediaUIInterface

class DownloadRepository(val context: Context, val realm: Realm) : Repository {

    /**
     * The flag is set before copying so the stored copy carries it. UpdatePolicy.ALL replaces a
     * stored object with the same primary key. The caller gets back its own unmanaged instance,
     * not the managed copy.
     */
    public fun save(media: MediaModel): MediaModel {
        media.isDownloaded = true
        realm.writeBlocking {
            copyToRealm(media, UpdatePolicy.ALL)
        }
        return media
    }

    public fun save(mediaCollection: MediaCollectionModel) {
        mediaCollection.isDownloaded = true
        realm.writeBlocking {
            copyToRealm(mediaCollection, UpdatePolicy.ALL)
        }
    }

    public fun getDownloadedMediaCollections() : RealmResults<MediaCollectionModel> {
        return realm.query<MediaCollectionModel>("isDownloaded == $0", true).find()
    }

    /**
     * Results are ordered by orderInCollection ascending and are empty when the collection has no
     * downloaded media.
     */
    public fun getDownloadedMedia(collectionId: String) : RealmResults<MediaModel> {
        return realm.query<MediaModel>("collectionId == $0 AND isDownloaded == $1",
            collectionId,
            true
        ).sort("orderInCollection").find()
    }

    /**
     * Dispatches on the runtime type; any other MediaUIInterface implementation is ignored.
     */
    fun removeFromDownloads(media: MediaUIInterface) {
        if (media is MediaModel) {
            removeFromDownloads(media)
        }
        else if (media is MediaCollectionModel) {
            removeFromDownloads(media)
        }
    }

    public fun removeFromDownloads(media: MediaModel) {
        realm.writeBlocking {
            // The stored copy is looked up by id inside the transaction, so the edits apply to a
            // live managed object rather than to the passed instance.
            val query = this.query<MediaModel>("id == $0", media.id).first()
            val mediaModel = query.find()
            if (mediaModel != null){
                // A missing file is skipped without error, and the result of delete is not
                // checked.
                val file = File(mediaModel.localUrl)
                if (file.exists()){
                    file.delete()
                }
                mediaModel.isDownloaded = false
                mediaModel.localUrl = ""
                copyToRealm(mediaModel, UpdatePolicy.ALL)
                val query2 = this.query<MediaCollectionModel>("id == $0", mediaModel.collectionId).first()
                val collectionModel = query2.find()
                // The collection stays marked as downloaded while any of its media still is
                if (collectionModel != null && collectionModel.medias.none { it.isDownloaded }) {
                    collectionModel.isDownloaded = false
                    copyToRealm(collectionModel,UpdatePolicy.ALL)
                }
            }
        }
    }

    public fun removeFromDownloads(mediaCollection: MediaCollectionModel) {
        realm.writeBlocking {
            val query = this.query<MediaCollectionModel>("id == $0", mediaCollection.id).first()
            val mediaCollectionModel = query.find()
            if (mediaCollectionModel != null){
                // Each downloaded item is cleared as in the single-media overload, so the per-item
                // check may already unflag the collection before the loop ends.
                for (media in mediaCollectionModel.medias){
                    if (media.isDownloaded){
                        val query1 = this.query<MediaModel>("id == $0", media.id).first()
                        val mediaModel = query1.find()
                        if (mediaModel != null) {
                            val file = File(mediaModel.localUrl)
                            if (file.exists()){
                                file.delete()
                            }
                            mediaModel.isDownloaded = false
                            mediaModel.localUrl = ""
                            copyToRealm(mediaModel, UpdatePolicy.ALL)
                            val query2 = this.query<MediaCollectionModel>("id == $0", mediaModel.collectionId).first()
                            val collectionModel = query2.find()
                            if (collectionModel != null && collectionModel.medias.none { it.isDownloaded }) {
                                collectionModel.isDownloaded = false
                                copyToRealm(collectionModel,UpdatePolicy.ALL)
                            }
                        }
                    }
                }
                // The collection is unflagged unconditionally afterwards. For example, with three
                // media of which two are downloaded, both files are deleted, both flags are
                // cleared and the collection ends with isDownloaded false.
                mediaCollectionModel.isDownloaded = false
                copyToRealm(mediaCollectionModel, UpdatePolicy.ALL)
            }
        }
    }


    // The older VideoModel / PlaylistModel generation (viewmodel/PlaylistViewModel, downloads/DownloadService),
    // stored the same way as the MediaModel / MediaCollectionModel overloads above.

    fun save(video: VideoModel): VideoModel {
        video.isDownloaded = true
        realm.writeBlocking { copyToRealm(video, UpdatePolicy.ALL) }
        return video
    }

    fun save(playlist: PlaylistModel) {
        playlist.is_downloaded = true
        realm.writeBlocking { copyToRealm(playlist, UpdatePolicy.ALL) }
    }

    fun getDownloadedPlaylists(): List<PlaylistModel> =
        realm.query<PlaylistModel>("is_downloaded == $0", true).find()

    /**
     * Filters on snake_case fields and sorts ascending by order_in_playlist.
     */
    fun getDownloadedVideos(playlistId: String): List<VideoModel> =
        realm.query<VideoModel>("playlist_id == $0 AND isDownloaded == $1", playlistId, true)
            .sort("order_in_playlist").find()

    fun removeFromDownloads(video: VideoModel) {
        realm.writeBlocking {
            // The managed object is edited directly inside the transaction. Only the video changes
            // here; the playlist's is_downloaded is cleared only by the playlist overload.
            query<VideoModel>("id == $0", video.id).first().find()?.let { stored ->
                File(stored.local_url).takeIf { it.exists() }?.delete()
                stored.isDownloaded = false
                stored.local_url = ""
            }
        }
    }

    fun removeFromDownloads(playlist: PlaylistModel) {
        // Reads videos from the passed playlist and removes each downloaded one in its own
        // blocking transaction, before a separate transaction clears the playlist flag.
        playlist.videos.filter { it.isDownloaded }.forEach { removeFromDownloads(it) }
        realm.writeBlocking {
            // Nothing happens when no stored playlist has this id.
            query<PlaylistModel>("id == $0", playlist.id).first().find()?.is_downloaded = false
        }
    }
}
