/*
 * Shows the home screen from HomeViewModel content: a hero, a list of playlist sections and a list
 * of books, with navigation passed to the host activity through OnFragmentInteractionListener.
 * onViewCreated calls fetch, whose success branch fills the sections list, the books and the hero,
 * then runs loadUser and initRecycler. loadUser updates the locally stored user from the server's
 * user data, copying over the stored token, and shows an expired-subscription dialog. A playlist
 * opens only when the stored user's plan id is at least the playlist's subscription level.
 * Pull-to-refresh hides the content, observes deleteCache and calls fetch again.
 */
package org.quatetra.android.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.login.LoginManager
import dmax.dialog.SpotsDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.quatetra.android.R
import org.quatetra.android.databinding.FragmentHomeBinding
import org.quatetra.android.extensions.showSnack
import org.quatetra.android.model.ContentSectionBook
import org.quatetra.android.model.HomeModel
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.model.SectionBook
import org.quatetra.android.model.SectionModel
import org.quatetra.android.model.UserModel
import org.quatetra.android.network.Failure
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.network.Success
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.util.Logger
import org.quatetra.android.util.SharedPreferenceHelper
import org.quatetra.android.view.base.BaseFragment
import org.quatetra.android.viewmodel.HomeViewModel
import org.quatetra.android.viewmodel.PlaylistViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The host activity must implement OnFragmentInteractionListener, because onAttach throws a
 * RuntimeException otherwise.
 */
class HomeFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    lateinit var sectionAdapter: SectionAdapter
    internal var listener: OnFragmentInteractionListener? = null
    lateinit var dialog: AlertDialog
    lateinit var binding: FragmentHomeBinding
    val viewModel: HomeViewModel by lazy { getViewModel<HomeViewModel>() }
    val playlistViewModel: PlaylistViewModel by lazy { getViewModel<PlaylistViewModel>() }
    /**
     * The same list instance is given to SectionAdapter, so fetch refills it in place instead of
     * replacing it.
     */
    var sections: ArrayList<SectionModel> = ArrayList()
    /**
     * Assigned only in fetch's success branch, and initRecycler reads it, so initRecycler must run
     * after that assignment.
     */
    lateinit var books: List<ContentSectionBook>
    /**
     * Assigned twice in initRecycler, so it ends up holding books_recycler.
     */
    lateinit var recyclerView: RecyclerView

    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fetch()

        binding.swipeRefreshLayout.setOnRefreshListener(this)
    }

    fun fetch() {
        viewModel.content().observe(this, Observer {
            when (it) {
                is Success<HomeModel> -> {
                    val data = it.data
                    binding.layout.visibility = View.VISIBLE
                    binding.loading.visibility = View.GONE
                    binding.swipeRefreshLayout.isRefreshing = false
                    // Clearing and refilling keeps the list reference that the section adapter
                    // already holds.
                    sections.clear()
                    sections.addAll(data.sections)
                    binding.hero = data.hero
                    val hero = data.hero
                    books = data.books
                    binding.heroButton.setOnClickListener {
                        hero?.let {
                            Logger.log("HomeFragment:Playlist:click on item")
                            // The slug is the last path segment of the hero URL, so
                            // ".../playlist/abc" gives "abc".
                            onPlaylistClick(it.url.split("/").last())

                        }
                    }
                    // Applies the hero binding now instead of on the next frame.
                    binding.executePendingBindings()
                    loadUser()
                    initRecycler()
                }
                is Failure<String> -> {
                    // When the device is offline, only a snack is shown. When it is online,
                    // onRefresh runs after 1500 ms, which hides the layout and fetches again, so
                    // online failures keep retrying.
                    if (!NetworkUtils.isNetworkAvailable(context!!)) {
                        Logger.log("HomeFragment:Playlist:Error")
                        lifecycleActivity?.let { activity -> showSnack(activity, "No Internet connection available.") }
                    } else {
                        // Network is up, so retry after a short delay
                        Handler().postDelayed({
                            onRefresh()
                        },1500)
                    }
                }
            }
        })
    }

    internal fun loadUser() {

        viewModel.user().observe(this, Observer {
            Logger.log("HomeFragment:LoadUser")
            when (it) {
                is Success<UserModel> -> {
                    Logger.log("HomeFragment:LoadUser:Success(subscription:${it.data?.subscriptionPlanId})")
                    it.data?.let { user ->
                        val ur = UserRepository()
                        // A user id of 0 is treated as signed out: the stored user is deleted, the
                        // Facebook session is logged out and the host signs the user out.
                        if (user.id == 0) {
                            ur.current()?.let { u ->
                                ur.delete(u)
                            }
                            LoginManager.getInstance().logOut()
                            listener?.signOut()
                        } else {
                            val last = ur.current()
                            // The token is taken from the previously stored user. When there is
                            // none, Kotlin's null-safe toString gives the text "null".
                            user.token = last?.token.toString()
                            last?.let { u ->
                                ur.delete(u)
                            }
                            // The flag defaults to true. It becomes false once the expiry dialog
                            // is shown and true again once a future expiry date is seen, so the
                            // dialog appears once for each lapse.
                            val showExpiration = SharedPreferenceHelper.getSharedPreferenceBoolean(lifecycleActivity,"showExpiration",true)

                            val expiresAt = user.subscriptionExpiresAt
                            if (expiresAt != null) {
                                // No time zone is set, so the text is read in the device's default
                                // zone. Text that does not match the pattern makes parse throw
                                // ParseException.
                                val expired = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH).parse(expiresAt)
                                if (expired != null && expired.before(Date())) {
                                    if (showExpiration) {
                                        SharedPreferenceHelper.setSharedPreferenceBoolean(lifecycleActivity,"showExpiration",false)
                                        AlertDialog.Builder(lifecycleActivity, R.style.Base_Theme_AppCompat_Light_Dialog)
                                                .setTitle("Expired subscription")
                                                .setMessage("Your membership has expired")
                                                .setPositiveButton("Renew") { dialog, _ ->
                                                    Logger.log("HomeFragment:Sync:ExpiredSubscriptionDialog:GoToSubscription")
                                                    listener?.goToSubscription()
                                                    dialog.dismiss()
                                                }.setNegativeButton("Ok") { dialog, _ ->
                                                    Logger.log("HomeFragment:Sync:ExpiredSubscriptionDialog:TurnDownGoToSubscription")
                                                    dialog.dismiss()
                                                }.create().show()
                                        Logger.log("HomeFragment:Sync:ExpiredSubscription(expiration:$expiresAt)")
                                    }
                                } else {
                                    // An expiry exactly equal to the current instant matches
                                    // neither branch and leaves the flag unchanged.
                                    if (expired != null && expired.after(Date())) {
                                        SharedPreferenceHelper.setSharedPreferenceBoolean(lifecycleActivity,"showExpiration",true)
                                    }
                                }
                            }

                            // The old record was deleted above, so this leaves the new user, with
                            // the carried-over token, as the current one.
                            ur.save(user)
                        }
                    }
                }
                is Failure<String> -> {
                    //Show error
                    Logger.log("HomeFragment:Sync:Error(message:${it.error})")
                    // Unlike fetch, a failure while the device is online does nothing here and is
                    // not retried.
                    if (!NetworkUtils.isNetworkAvailable(context!!)) {
                        lifecycleActivity?.let { activity -> showSnack(activity, "No Internet connection available.") }
                    }
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            // The spinner dialog is built on attach and is only dismissed in onDetach.
            dialog = SpotsDialog.Builder().setContext(context).build();
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The dialog is lateinit. It is always set in onAttach, because onAttach throws when the
        // listener check fails.
        dialog.dismiss()
        listener = null
    }

    internal fun initRecycler() {
        // Access compares the stored user's subscriptionPlanId with the playlist's
        // subscriptionLevel, using 0 when no user is stored. For example, plan 2 against level 3
        // is denied and shows the upgrade message, while plan 3 against level 3 opens the
        // playlist.
        val onPlaylistSelected = { playlist: PlaylistModel ->
            Logger.log("HomeFragment:SectionAdapter:click on item")
            val user = UserRepository().current()
            val userSubscriptionId = user?.subscriptionPlanId ?: 0
            if (userSubscriptionId >= playlist.subscriptionLevel) {
                Logger.log("allowing user to access the content")
                onPlaylistClick(playlist.slug)
            } else {
                Logger.log("denying user to access the content in reason of it's subscription plan: ${user?.subscriptionPlanId}");
                showMessage()
            }
        }

        // A new adapter is built on every successful fetch around the shared sections list.
        sectionAdapter = SectionAdapter(sections, onPlaylistSelected)
        recyclerView = requireView().findViewById<RecyclerView>(R.id.section_recycler).also {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            it.adapter = sectionAdapter
            it.isNestedScrollingEnabled = false
        }

        // The second argument decides the route: a slug containing "parsha" opens the book through
        // goToBook, and any other slug calls goToParsha with the book's slug and holiday set to
        // true.
        val onBookSelected: (SectionBook, String) -> Unit = { book: SectionBook, slug: String ->
            Logger.log("ContentSectionBookAdapter:SectionAdapter:click on item")
            if(slug.contains("parsha")){
                onSectionBookClick(book)
            }
            else{
                listener?.goToParsha(book.slug, true)
            }
        }

        // The books adapter is rebuilt from the current books each time, so it needs no separate
        // notify.
        recyclerView = requireView().findViewById<RecyclerView>(R.id.books_recycler).also {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            it.adapter = ContentSectionBookAdapter(books, onBookSelected)
            it.isNestedScrollingEnabled = false
        }

        // The section adapter was just attached with the current list, so this notify only makes
        // the redraw happen now.
        sectionAdapter.notifyDataSetChanged()
    }

    private fun onSectionBookClick(book: SectionBook) {
        listener?.goToBook(book)
    }

    private fun showMessage() {
        // Passes true as showJoin with the upgrade text.
        listener?.showMessage("Upgrade your plan to access this content!", true)
    }

    internal fun onPlaylistClick(slug: String) {
        listener?.goToPlaylist(slug)
    }

    interface OnFragmentInteractionListener {
        fun goToPlaylist(slug: String)
        fun goToSubscription()
        fun showMessage(message: String, showJoin: Boolean)
        fun signOut()
        fun goToBook(book: SectionBook)
        fun goToParsha(slug: String, holiday: Boolean)
    }

    override fun onRefresh() {
        // The layout becomes visible again only in fetch's success branch.
        binding.layout.visibility = View.GONE
        // fetch runs every time deleteCache emits, which rebuilds the observers and both lists.
        viewModel.deleteCache().observe(this, Observer {
            fetch()
        })
    }
}
