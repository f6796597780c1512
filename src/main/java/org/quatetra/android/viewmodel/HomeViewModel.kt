/*
 * Holds the home screen's content as a StateFlow and keeps it refreshed. A loop started at
 * construction calls refreshContent every ten minutes. Each call first reloads the shared config
 * in ConfigHelper, then loads the home model, from the cache or, when forced, from HomeRepository.
 * Misses retry as forced fetches up to a limit, after which any cached copy is published. Lookups
 * such as bookByUid read the latest published state.
 */
package org.quatetra.android.viewmodel

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.quatetra.android.R
import org.quatetra.android.model.ConfigModel
import org.quatetra.android.model.EventState
import org.quatetra.android.model.HomeModel
import org.quatetra.android.model.Search
import org.quatetra.android.model.SectionBookModel
import org.quatetra.android.model.Timers
import org.quatetra.android.network.Failure
import org.quatetra.android.network.Success
import org.quatetra.android.repository.CacheRepository
import org.quatetra.android.repository.ConfigRepository
import org.quatetra.android.repository.HomeRepository
import org.quatetra.android.util.ConfigHelper

class HomeViewModel(
    private val cacheRepository: CacheRepository,
    private val configRepository: ConfigRepository,
    private val homeRepository: HomeRepository
) : ViewModel() {

    private val _homeViewState: MutableStateFlow<HomeViewState> = MutableStateFlow(HomeViewState())
    val homeViewState: StateFlow<HomeViewState> = _homeViewState.asStateFlow()

    /**
     * topBarHeaderText holds a string resource id as Compose state, so its readers recompose when
     * it changes; it starts at the home tab label.
     */
    var lastRoute: String = "HomeScreen"
    var topBarHeaderText: MutableIntState = mutableIntStateOf(R.string.home_tab)

    init {
        // Refresh the home content every 10 minutes
        viewModelScope.launch {
            // refreshContent launches its own coroutine and returns at once, so the delay runs
            // from each start, not from each finish. The loop ends when viewModelScope is
            // cancelled.
            while (true) {
                refreshContent()
                delay(600000L)
            }
        }
    }

    /**
     * With the defaults, a cache miss on call 1 leads to forced fetches on calls 2 and 3. If call
     * 3 also gets null, the cache is read once more.
     */
    fun refreshContent(forceFullRefresh: Boolean = false, currentRetry: Int = 1, numberOfRetries: Int = 3) {
        viewModelScope.launch {
            refreshConfigHelper()

            val home: HomeModel? = if (forceFullRefresh){
                try {
                    var fullResult: HomeModel? = null
                    // Each emission is cached and the last one kept. A flow that emits nothing, or
                    // any exception, gives null and so a retry.
                    homeRepository.home.collect {
                        fullResult = it
                        cacheRepository.saveCache(fullResult!!)
                    }
                    fullResult
                } catch (ex: Exception) {
                    null
                }
            } else {
                cacheRepository.getHome()
            }

            if (home == null) {
                // The limit is checked only after a miss, so a load that succeeds on any attempt
                // is published directly.
                if (currentRetry == numberOfRetries) {
                    val cached: HomeModel? = cacheRepository.getHome()
                    _homeViewState.update {
                        if (cached != null) {
                            // The arguments are positional: hero fills featuredContent, followed
                            // by sections, books and eventState.
                            it.copy(
                                cached.hero,
                                cached.sections,
                                cached.books,
                                cached.eventState,
                                refreshing = false
                            )
                        } else {
                            it.copy(refreshing = false)
                        }
                    }
                } else {
                    refreshContent(true,currentRetry + 1, numberOfRetries)
                }
            } else {
                _homeViewState.update {
                    _homeViewState.value.copy(
                        home.hero,
                        home.sections,
                        home.books,
                        home.eventState,
                        refreshing = false
                    )
                }
            }
        }
    }

    /**
     * Scans section lists in order and returns the first book whose slug equals uid, or null if
     * none match.
     */
    fun bookByUid(uid: String): SectionBookModel? {
        for (sectionBook in homeViewState.value.books) {
            val book = sectionBook.books.find { it.slug == uid }
            if (book != null) return book
        }

        return null
    }

    fun isEventRunning(): Boolean = homeViewState.value.eventState == EventState.Running

    fun isEventOver(): Boolean = homeViewState.value.eventState == EventState.Over

    private suspend fun refreshConfigHelper() {
        val newConfig = configRepository.fetch()
        // A Success with null data leaves the current config unchanged; a Failure installs a fixed
        // default config.
        if (newConfig is Success) {
            newConfig.data?.let {
                ConfigHelper.instance.config = newConfig.data
            }
        } else if (newConfig is Failure) {
            ConfigHelper.instance.config = ConfigModel(Timers(60, 75.0), Search(emptyList()))
        }
    }
}
