/*
 * Holds one suggested playlist document, which may be null.
 */
package org.quatetra.android.networkmodel

class SuggestedPlaylistWrapper (
    var playlist: SuggestedPlaylistDocument?
)
