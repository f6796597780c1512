/*
 * Reads and writes a VideoModel's playlist_id through the untyped property reference interface.
 */
package org.quatetra.android.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoModelFieldPlaylistId: MutablePropertyReference1Impl(VideoModel::class.java, "playlist_id", "getPlaylist_id()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as VideoModel).playlist_id }
    /**
     * A null or non-String value throws on this cast.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as VideoModel).playlist_id = value as String}
}
