/*
 * Drives search as a StateFlow of SearchViewState. A search marks the state as searching and
 * records the query in history. It then cancels any running search and collects the repository
 * flow into results and counts. Search history is read and cleared through Compose-observed calls
 * tied to an int counter.
 */
package org.quatetra.android.viewmodel

import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.quatetra.android.app.App
import org.quatetra.android.model.HistorySearch
import org.quatetra.android.repository.SearchRepository
import org.quatetra.android.service.AnalyticsService

class SearchViewModel(private val searchRepository: SearchRepository) : ViewModel() {

    private val _searchViewState: MutableStateFlow<SearchViewState> =
        MutableStateFlow(SearchViewState())
    val searchViewState: StateFlow<SearchViewState> = _searchViewState.asStateFlow()

    private var searchJob: Job? = null

    fun search(text: String) {

        // Set before the coroutine starts, so the UI can show progress at once.
        _searchViewState.update {
            it.copy(searching = true)
        }

        searchRepository.save(text)

        // Without this cancel, a slower earlier query could finish later and overwrite the newer
        // results.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {

            AnalyticsService.getInstance(App.instance).sendLog("Search")

            // Each emission replaces the result and its counts and clears the searching flag. If
            // the flow emits nothing, searching stays true.
            searchRepository.search(text).collect {

                _searchViewState.update { state ->
                    state.copy(
                        result = it,
                        playlistSize = it.playlists.size,
                        videosSize = it.videos.size,
                        podcastsSize = it.podcasts.size,
                        searching = false
                    )
                }
            }
        }
    }

    /**
     * True when there is at least one playlist or video; the podcast count is not checked.
     */
    fun hasContent() =
        _searchViewState.value.playlistSize > 0 || _searchViewState.value.videosSize > 0

    // Read by fetchHistory during composition, so deleting the history recomposes the list.
    private val historyChanges = mutableIntStateOf(0)

    fun fetchHistory(): List<HistorySearch> =
        searchRepository.fetch().also { historyChanges.intValue }

    /**
     * Bumping the counter invalidates every composition that read it through fetchHistory, so the
     * list is fetched again.
     */
    fun deleteHistory() =
        searchRepository.deleteHistory().also { historyChanges.intValue++ }

    fun clear() {
        // Replaces the whole state with defaults, including the searching flag and all counts.
        _searchViewState.update {
            SearchViewState()
        }
    }

    override fun onCleared() {
        clear()
        super.onCleared()
    }
}
