/*
 * Extends Document with its id, uid, type and slug, and adds playlist data, progress and a
 * spotlight title that Gson reads from the key spotlight_title.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

class PlaylistHomeDocument(
    override var id: String?,
    override var uid: String?,
    override var type: String?,
    override var slug: String?,
    var data: PlaylistHomeDocumentData?,
    var progress: PlaylistProgressData?,
    @SerializedName("spotlight_title")
    var spotlightTitle: String?
) : Document(id, uid, type, slug)
