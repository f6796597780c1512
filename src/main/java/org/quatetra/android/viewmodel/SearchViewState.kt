/*
 * Snapshot of search state: an optional result, three size counts and a searching flag, all
 * defaulting to empty.
 */
package org.quatetra.android.viewmodel

import org.quatetra.android.model.SearchResultModel

data class SearchViewState(
    val result: SearchResultModel? = null,
    val playlistSize: Int = 0,
    val videosSize: Int = 0,
    val podcastsSize: Int = 0,
    val searching: Boolean = false
)
