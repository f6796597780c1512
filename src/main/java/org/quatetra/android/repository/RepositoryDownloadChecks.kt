/*
 * Extension functions that let any Repository ask the app's shared Realm, App.instance.realm,
 * whether a playlist or video is stored locally, or where a cached video file lives. Each runs a
 * query for the first object with the given id, giving false or null when none matches.
 */
package org.quatetra.android.repository

import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query

import org.quatetra.android.app.App
import org.quatetra.android.model.MediaCollectionModel
import org.quatetra.android.model.MediaModel
import org.quatetra.android.model.VideoModel

fun Repository.isDownloaded(playlist: MediaCollectionModel): Boolean {
    val realm: Realm = App.instance.realm

    // A stored copy without the flag counts as not downloaded.
    return realm.query<MediaCollectionModel>(
        "id == $0 AND isDownloaded == $1",
        playlist.id,
        true
    )
        .first()
        .find() != null
}

fun Repository.isDownloaded(video: MediaModel): Boolean {
    val realm: Realm = App.instance.realm

    return realm.query<MediaModel>(
        "id == $0 AND isDownloaded == $1",
        video.id,
        true
    )
        .first()
        .find() != null
}

// the older VideoModel generation (viewmodel/PlaylistViewModel)
fun Repository.isDownloaded(video: VideoModel): Boolean =
    App.instance.realm.query<VideoModel>("id == $0 AND isDownloaded == $1", video.id, true).first().find() != null

/**
 * Matches on id only, ignoring isDownloaded, and returns null when no MediaModel has that id or
 * its localUrl is unset.
 */
fun Repository.getVideoLocalUrlInCache(id: String): String? {
    val realm: Realm = App.instance.realm

    val result = realm.query<MediaModel>(
        "id == $0",
        id
    )
        .first()
        .find()


    return result?.localUrl
}
