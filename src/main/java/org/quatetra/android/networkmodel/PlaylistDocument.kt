/*
 * Playlist document that passes id, uid, type and slug to Document, with type defaulting to
 * "playlist"; data and progress stay here.
 */
package org.quatetra.android.networkmodel

class PlaylistDocument(
    override var id: String?,
    override var uid: String?,
    override var type: String? = "playlist",
    override var slug: String?,
    var data: PlaylistDocumentData?,
    var progress: PlaylistProgressData?
) : Document(id,uid, type = type, slug = slug)
