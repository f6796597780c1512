/*
 * Section field holding a playlist, which may be null.
 */
package org.quatetra.android.networkmodel

class HomeField(
    var playlist: HomePlaylist?
)
