/*
 * Identifier pair, id and uid, shared by links and playlists.
 */
package org.quatetra.android.networkmodel

class HomeMeta(
    var id: String,
    var uid: String
)
