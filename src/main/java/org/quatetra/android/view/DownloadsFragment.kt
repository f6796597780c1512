/*
 * Shows the downloaded playlists from the view model in a vertical list and passes taps on to the
 * host activity through OnFragmentInteractionListener. A no-internet banner is set once when the
 * view is created. While the fragment is resumed, a callback registered with NetworkUtils keeps
 * that banner current, and onPause removes the callback again. The host must implement the
 * listener interface, and onAttach throws if it does not.
 */
package org.quatetra.android.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Observer
import org.quatetra.android.R
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.service.AnalyticsService
import org.quatetra.android.view.base.BaseFragment
import org.quatetra.android.viewmodel.DownloadsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment to represent downloaded playlists.
 */
class DownloadsFragment : BaseFragment() {

    /**
     * Resolved lazily through Koin the first time it is read.
     */
    val viewModel: DownloadsViewModel by viewModel()

    lateinit var recyclerView: RecyclerView
    /**
     * Set in onAttach and cleared in onDetach, so a click that arrives while detached does
     * nothing.
     */
    private var listener: OnFragmentInteractionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_downloads, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logging is skipped when no context is attached.
        context?.let {
            AnalyticsService.getInstance(it).sendLog("Downloads")
        }

        // Init check for no internet
        requireView().findViewById<LinearLayout>(R.id.no_internet_layout)!!.visibility =
                if (NetworkUtils.isConnected().value == true) View.GONE else View.VISIBLE

        initRecycler()
    }

    /**
     * Initialise the playlist recyclerView.
     */
    private fun initRecycler() {
        // Runs from onViewCreated, so requireView already has the inflated layout and does not
        // throw.
        recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_downloads)!!
        val list = viewModel.getPlaylists()

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        // The adapter keeps the list read here and is not refreshed later in this class; each tap
        // goes through onPlaylistClick to the listener.
        recyclerView.adapter = SearchAdapter(list) { p -> onPlaylistClick(p) }
    }

    override fun onPause() {
        super.onPause()
        // Clearing the callback stops network changes from touching the views while the fragment
        // is not in the foreground.
        NetworkUtils.setDownloadsObserver(null)
    }

    override fun onResume() {
        super.onResume()
        // Posting to the UI thread lets the callback change views whichever thread notifies it. A
        // null connection value counts as offline, the same as in onViewCreated.
        NetworkUtils.setDownloadsObserver(Observer { _, _ ->
            activity?.runOnUiThread {
                requireView().findViewById<LinearLayout>(R.id.no_internet_layout)!!.visibility =
                        if (NetworkUtils.isConnected().value == true) View.GONE else View.VISIBLE
            }
        })
    }

    /**
     * Handler when user clicks on item in RecyclerView.
     */
    private fun onPlaylistClick(playlist: PlaylistModel) {
        listener?.onDownloadedPlaylistClick(playlist)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that lacks the interface fails at attach time rather than silently ignoring
        // clicks.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onDownloadedPlaylistClick(playlist: PlaylistModel)
    }

    companion object {
        /**
         * Lets Java callers use DownloadsFragment.newInstance() without going through Companion.
         */
        @JvmStatic
        fun newInstance() = DownloadsFragment()
    }
}
