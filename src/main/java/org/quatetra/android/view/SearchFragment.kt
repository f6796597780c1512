/*
 * Runs a search screen where the user types a query or taps a recommended or recent term, fetches
 * matching playlists through the view model, and lets a playlist open only if the current user's
 * subscription plan allows it. Editor and tap callbacks all lead into search(), which observes the
 * view model's result and, on Success, refills the results list and calls updateUI. updateUI sets
 * every panel's visibility from the two flags showingResults and showingRecommended and from the
 * list sizes. The adapters built in initRecycler keep the same list instances the fragment later
 * clears and refills in place. The host context must implement OnFragmentInteractionListener,
 * which onAttach checks.
 */
package org.quatetra.android.view

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.quatetra.android.R
import org.quatetra.android.databinding.FragmentSearchBinding
import org.quatetra.android.extensions.hideKeyboard
import org.quatetra.android.model.HistorySearch
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.network.Success
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.service.AnalyticsService
import org.quatetra.android.ui.main.SearchBar
import org.quatetra.android.util.ConfigHelper
import org.quatetra.android.util.Logger
import org.quatetra.android.view.base.BaseFragment
import org.quatetra.android.viewmodel.SearchViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchFragment : BaseFragment() {

    lateinit var binding: FragmentSearchBinding

    lateinit var adapter: SearchAdapter
    lateinit var recommendationAdapter: RecommendationAdapter
    lateinit var recentSearchAdapter: RecentSearchAdapter
    lateinit var recyclerView: RecyclerView
    /**
     * Shared with SearchAdapter after initRecycler, so it is cleared and refilled rather than
     * reassigned.
     */
    var results = arrayListOf<PlaylistModel>()
    var recommendations = arrayListOf<String>()
    var recentSearches = arrayListOf<HistorySearch>()
    /**
     * Together with showingRecommended, this is the state updateUI reads to decide which views are
     * visible.
     */
    var showingResults = false
    var showingRecommended = true

    private var listener: OnFragmentInteractionListener? = null

    val viewModel: SearchViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSearchBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireView().findViewById(R.id.searchView) as SearchBar).setEditorListener(object: TextView.OnEditorActionListener {
            // A search action is consumed even when the text is empty, so nothing runs then; any
            // other action returns false and falls through to default handling.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val text: String = v?.text?.toString() ?: ""
                    if (text.isNotEmpty()) {
                        // The term is saved before history is refetched so that it shows up in the
                        // recent list. The list is refilled in place because recentSearchAdapter
                        // holds this same instance.
                        viewModel.save(text)
                        recentSearches.clear()
                        recentSearches.addAll(viewModel.fetchHistory())
                        recentSearchAdapter.notifyDataSetChanged()
                        search(text)
                    }
                    return true
                }
                return false
            }
        })

        // The two tab buttons only flip showingRecommended and their active state; updateUI then
        // swaps which list is shown.
        binding.recommendedSearchButton.setOnClickListener {
            showingRecommended = true
            binding.recommendedSearchButton.setActive(true)
            binding.recentSearchButton.setActive(false)
            updateUI()
        }

        binding.recentSearchButton.setOnClickListener {
            showingRecommended = false
            binding.recommendedSearchButton.setActive(false)
            binding.recentSearchButton.setActive(true)
            updateUI()
        }

        // Leaving results sets showingResults to false, so updateUI hides the results list and
        // shows the tab view again.
        binding.cancelSearchButton.setOnClickListener {
            showingResults = false
            results.clear()
            updateUI()
        }

        // History is refetched after deletion instead of only being cleared, so the list matches
        // whatever the view model still returns.
        binding.clearSearchButton.setOnClickListener {
            viewModel.deleteHistory()
            recentSearches.clear()
            recentSearches.addAll(viewModel.fetchHistory())
            recentSearchAdapter.notifyDataSetChanged()
            updateUI()
        }

        // Starts hidden because the recommended tab is active first, and the button is only shown
        // on a non-empty recent tab.
        binding.clearSearchButton.visibility = View.GONE

        // Both lists must be assigned before initRecycler, since the adapters capture these
        // references. The !! throws if the config has not been loaded yet.
        recommendations = ArrayList(ConfigHelper.instance.config!!.search.recommendedSearchTerms)
        recentSearches = ArrayList(viewModel.fetchHistory())

        binding.recommendedSearchButton.setActive(true)
        binding.recentSearchButton.setActive(false)

        initRecycler()
    }

    private fun initRecycler() {
        adapter = SearchAdapter(results) { playlist ->
            val userRepository = UserRepository()
            val user = userRepository.current()

            // A missing user or plan counts as plan 0. For example, plan 1 against
            // subscriptionLevel 2 is denied, while level-0 content opens for everyone.
            if ((user?.subscriptionPlanId ?: 0) >= playlist.subscriptionLevel) {
                Logger.log("SearchFragment:SearchAdapter:ClickOnItem:allowing user to access the content")
                onPlaylistClick(playlist.slug)
            } else {
                Logger.log("SearchFragment:SearchAdapter:ClickOnItem:denying user to access the content in reason of it's subscription plan: " + user?.subscriptionPlanId)
                showMessage()
            }
        }

        recyclerView = requireView().findViewById(R.id.recycler_search) as RecyclerView
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)

        recommendationAdapter = RecommendationAdapter(recommendations) { text -> search(text) }
        recentSearchAdapter = RecentSearchAdapter(recentSearches) { text -> search(text) }

        binding.recyclerRecommended.adapter = recommendationAdapter
        binding.recyclerRecommended.layoutManager =
            LinearLayoutManager(binding.recyclerRecommended.context, RecyclerView.VERTICAL, false)

        binding.recyclerRecentSearches.adapter = recentSearchAdapter
        binding.recyclerRecentSearches.layoutManager =
            LinearLayoutManager(binding.recyclerRecentSearches.context, RecyclerView.VERTICAL, false)
    }

    private fun search(text: String) {
        // Analytics is sent only while a context is attached.
        context?.let { AnalyticsService.getInstance(it).sendLog("Search") }

        hideKeyboard()
        binding.noElements.visibility = View.GONE
        binding.loading.visibility = View.VISIBLE

        // Each call registers a new observer with this fragment as lifecycle owner. A result that
        // is not Success, or whose data is null, only hides the loading indicator.
        viewModel.content(text).observe(this, Observer {
            binding.loading.visibility = View.GONE

            if (it is Success) {
                it.data?.let {
                    results.clear()
                    results.addAll(it)
                    if (results.size == 0) {
                        binding.noElements.visibility = View.VISIBLE
                    }
                    adapter.notifyDataSetChanged()
                    showingResults = true
                    updateUI()
                }
            }
        })
    }

    /**
     * Each view's visibility depends only on the flags and list sizes, so it is safe to call after
     * any state change.
     */
    private fun updateUI() {
        binding.tabView.visibility = if (showingResults) View.GONE else View.VISIBLE
        binding.recyclerSearch.visibility = if (showingResults) View.VISIBLE else View.GONE
        binding.cancelSearchButton.visibility = if (showingResults) View.VISIBLE else View.GONE
        binding.recyclerRecommended.visibility = if (showingRecommended) View.VISIBLE else View.GONE
        binding.recyclerRecentSearches.visibility = if (showingRecommended) View.GONE else View.VISIBLE
        // The clear button and the empty-history text are mutually exclusive, and both apply only
        // on the recent tab.
        binding.clearSearchButton.visibility = if (!showingRecommended && recentSearches.size != 0) View.VISIBLE else View.GONE
        binding.noRecentSearchText.visibility = if (!showingRecommended && recentSearches.size == 0) View.VISIBLE else View.GONE
        // This matches the check in search(), so an empty Success result leaves the no-elements
        // view visible.
        binding.noElements.visibility = if (showingResults && results.size == 0) View.VISIBLE else View.GONE
    }

    private fun showMessage() {
        listener?.showMessage("Upgrade your plan to access this content!", true)
    }

    private fun onPlaylistClick(slug: String?) {
        listener?.goToPlaylist(slug)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast at attach time, so later listener calls can assume the host type.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Nulled so that callbacks arriving after detach become no-ops through the safe calls.
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun goToPlaylist(slug: String?)
        fun showMessage(message: String, join: Boolean)
    }

    companion object {

        /**
         * Takes no arguments; the fragment reads its state from the view model and the config.
         */
        @JvmStatic
        fun newInstance() = SearchFragment()
    }
}
