/*
 * Immutable display state for a podcast screen. A default instance has loaded false but
 * episodesLoaded true, a null cover and sponsor, and empty text and lists.
 */
package org.quatetra.android.states

import android.graphics.drawable.Drawable

data class PodcastViewState(
    val loaded: Boolean = false,
    val episodesLoaded: Boolean = true,
    val cover: Drawable? = null,
    val podcastTitle: String = "",
    val authors: List<String> = emptyList(),
    val description: String = "",
    val sponsor: String? = null,
    val selectedSeason: String = "",
    val seasons: List<String> = emptyList(),
    val downloadedEnabled: Boolean = false,
    val episodes: List<EpisodeState> = emptyList(),
    val startedListening: Boolean = false,
    val isPodcastEpisode: Boolean = false
)
