/*
 * Holds a season's id, name and episodes, each nullable and empty by default.
 */
package org.quatetra.android.networkmodel

class SeasonData(
    var id: String? = "",
    var name: String? = "",
    var episodes: List<EpisodeDocument>? = listOf()
)
