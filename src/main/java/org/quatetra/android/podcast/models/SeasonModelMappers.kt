/*
 * Maps network season data to a SeasonModel, replacing nulls with empty values, and finds the
 * season that holds a given episode.
 */
package org.quatetra.android.podcast.models

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import org.quatetra.android.model.toVideoModel
import org.quatetra.android.networkmodel.SeasonData

fun SeasonData.toSeasonModel(): SeasonModel {
    val id = this.id ?: ""
    val name = this.name ?: ""
    // A null episode list becomes an empty realm list; otherwise the newest publishedAt comes
    // first.
    val episodes =
        this.episodes?.map { it.toVideoModel() }
            ?.sortedByDescending { it.publishedAt }
            ?.toRealmList() ?: realmListOf()

    return SeasonModel(id, name, episodes)

}

/**
 * Returns the first season with a matching episode id, else the first season; null only when
 * seasons is empty.
 */
fun findSeasonByEpisodeIdOrFirst(seasons: List<SeasonModel>, id: String): SeasonModel? {

    return seasons.firstOrNull {
        it.episodes.any { ep -> ep.id == id }
    } ?: seasons.firstOrNull()
}
