/*
 * Holds PlaylistProgressData records in a HashMap with String keys.
 */
package org.quatetra.android.networkmodel

data class PlaylistProgress constructor(
    val progress: HashMap<String, PlaylistProgressData>
)
