/*
 * Shows the playlists for one parsha, or for a holiday when the holiday flag is set, both passed
 * in through newInstance. The fragment reads those values in onCreate, first from saved state and
 * otherwise from the arguments, under the keys PARSHA and HOLIDAY. onViewCreated shows a progress
 * dialog and calls getHoliday or getPlaylist depending on the flag, then observes the result.
 * Every emission hides the dialog, and a Success converts the playlists with toRealm and builds
 * the list. A tapped playlist sends the last segment of its slug to the host listener.
 */
package org.quatetra.android.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dmax.dialog.SpotsDialog
import org.quatetra.android.R
import org.quatetra.android.model.ParshaModel
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.model.toRealm
import org.quatetra.android.network.Success
import org.quatetra.android.viewmodel.ParshaPlaylistViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment to display all playlists corresponding to a parsha.
 */
class ParshaPlaylistFragment : Fragment() {

    val viewModel: ParshaPlaylistViewModel by viewModel()

    /**
     * Stays null, and holiday stays false, when neither saved state nor arguments exist.
     */
    var parsha: ParshaModel? = null
    var holiday: Boolean = false

    lateinit var recyclerView: RecyclerView
    private var listener: OnFragmentInteractionListener? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same keys as newInstance, so onCreate can read either bundle in the same way.
        outState.putSerializable("PARSHA", parsha)
        outState.putSerializable("HOLIDAY", holiday)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (savedInstanceState ?: arguments)?.let {
            parsha = it.getSerializable("PARSHA") as ParshaModel?
            holiday = it.getSerializable("HOLIDAY") as Boolean
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.parsha_playlists, container, false)
    }

    /**
     * Show playlists for the selected parsha
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shown before the request starts and hidden inside the observer once a result arrives.
        val dialog = SpotsDialog.Builder().setContext(context).build()
        dialog.show()

        if (holiday) {
            parsha?.let { parsha ->
                viewModel.getHoliday(parsha).observe(this, Observer {
                    // Hidden on every emission, so a result that is not a Success also clears the
                    // dialog.
                    dialog.hide()
                    if (it is Success) {
                        // Only a Success fills the list; any other result leaves the list unset.
                        initRecycler(it.data.playlists.map { p -> toRealm(p) })
                    }
                })
            }
        } else {
            parsha?.let { parsha ->
                viewModel.getPlaylist(parsha).observe(this, Observer {
                    dialog.hide()
                    if (it is Success) {
                        initRecycler(it.data.playlists.map { p -> toRealm(p) })
                    }
                    dialog.hide()
                })
            }
        }
    }

    /**
     * Each call sets up a new layout manager and adapter, so every successful emission rebuilds
     * the whole list.
     */
    private fun initRecycler(playlist: List<PlaylistModel>) {
        val view = requireView()
        recyclerView = view.findViewById(R.id.recycler_playlist)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        // The listener gets the text after the last slash, so a slug of "a/b/c" becomes "c"; a
        // slug with no slash is passed unchanged.
        recyclerView.adapter = SearchAdapter(playlist) { p ->
            listener?.goToPlaylist(p.slug.split("/").last())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that lacks the interface fails at attach time instead of later, when a playlist
        // is tapped.
        if (context is ParshaPlaylistFragment.OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that a tap arriving after detach does not reach the old host.
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun goToPlaylist(slug: String)
    }

    companion object {
        @JvmStatic
        fun newInstance(parsha: ParshaModel, holiday: Boolean): ParshaPlaylistFragment =
            ParshaPlaylistFragment().apply {
                // The keys match those read in onCreate and written in onSaveInstanceState.
                arguments = Bundle().apply {
                    putSerializable("PARSHA", parsha)
                    putSerializable("HOLIDAY", holiday)
                }
            }
    }
}
