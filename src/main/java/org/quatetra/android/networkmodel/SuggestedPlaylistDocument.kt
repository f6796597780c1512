/*
 * Document subtype that pairs nullable suggested-playlist data with nullable progress data.
 */
package org.quatetra.android.networkmodel

class SuggestedPlaylistDocument(
    var data: SuggestedPlaylistDocumentData?,
    var progress: PlaylistProgressData?
): Document()
