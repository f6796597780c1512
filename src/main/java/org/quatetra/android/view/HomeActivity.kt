/*
 * Hosts four bottom-navigation tabs through a FragNavController and pushes detail fragments when
 * its child fragments call back into it. It also drives a mini player backed by PlayerService.
 * onCreate sets the theme, tab roots and navigation listener, observes config and billing, handles
 * deep links, and sends the user to Downloads when the network drops. onResume binds the service
 * and registers two receivers, and onPause undoes exactly those, so the two must stay paired. Play
 * and progress events ask PlayerViewModel for a timer result, then either start playback or pause
 * it and show a popup.
 */
package org.quatetra.android.view

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.Observer

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.instabug.library.Instabug
import com.ncapdevi.fragnav.FragNavController

import dmax.dialog.SpotsDialog

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.android.synthetic.main.activity_home.view.*

import org.quatetra.android.R
import org.quatetra.android.model.ConfigModel
import org.quatetra.android.model.ParshaModel
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.model.SectionBook
import org.quatetra.android.model.Search
import org.quatetra.android.model.SubscriptionTypeModel
import org.quatetra.android.model.Timers
import org.quatetra.android.model.VideoModel
import org.quatetra.android.network.Failure
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.network.Success
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.service.PlayerService
import org.quatetra.android.util.ConfigHelper
import org.quatetra.android.util.ForceUpdateChecker
import org.quatetra.android.util.Logger
import org.quatetra.android.util.PlayerBroadcastReceiver
import org.quatetra.android.util.SharedPreferenceHelper
import org.quatetra.android.view.base.BaseActivity
import org.quatetra.android.view.base.BaseFragment
import org.quatetra.android.viewmodel.BillingViewModel
import org.quatetra.android.viewmodel.HomeViewModel
import org.quatetra.android.viewmodel.PlayerViewModel
import org.quatetra.android.viewmodel.PlaylistViewModel
import org.quatetra.android.viewmodel.ProfileViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements one listener interface per child fragment, so fragments navigate only by calling
 * these methods, which push onto the current tab's stack.
 */
class HomeActivity :
        BaseActivity(),
        HomeFragment.OnFragmentInteractionListener,
        SearchFragment.OnFragmentInteractionListener,
        DownloadsFragment.OnFragmentInteractionListener,
        PlaylistFragment.OnFragmentInteractionListener,
        ProfileFragment.OnFragmentInteractionListener,
        SubscriptionFragment.OnFragmentInteractionListener,
        BookFragment.OnFragmentInteractionListener,
        ParshaPlaylistFragment.OnFragmentInteractionListener,
        VideoDetailsFragment.OnFragmentInteractionListener,
        ForceUpdateChecker.OnUpdateNeededListener {

    /**
     * Each view model is resolved lazily through Koin on first access and scoped to this activity,
     * so all observers below share the same instances.
     */
    val viewModel: ProfileViewModel by viewModel()
    val playlistViewModel: PlaylistViewModel by viewModel()
    val homeViewModel: HomeViewModel by viewModel()
    val playerViewModel: PlayerViewModel by viewModel()
    val billingViewModel: BillingViewModel by viewModel()

    /**
     * RELOAD is written before recreate() because onDestroy runs during the recreate. It sees the
     * flag, clears it and skips stopPlayer, so playback survives the theme change. The new
     * instance reads "darkmode" in onCreate to pick its theme.
     */
    override fun toggleDarkMode(toggle: Boolean) {
        SharedPreferenceHelper.setSharedPreferenceBoolean(this, "RELOAD", true)
        this.recreate()
    }

    /**
     * Maps menu ids to tab indexes: home TAB1, search TAB2, downloads TAB3, profile TAB4. These
     * must match the order of the root fragment list in onCreate. Every tab but Home shows the
     * title bar, and an unknown id does nothing.
     */
    fun handleMenuItem(menuItem: Int) {
        when (menuItem) {
            R.id.action_downloads -> {
                Logger.log("HomeActivity:Menu:action_downloads")
                fragNavController.switchTab(FragNavController.TAB3)
                bar.visibility = View.VISIBLE
                title_bar.text = "Downloads"
            }
            R.id.action_home -> {
                Logger.log("HomeActivity:Menu:action_home")
                // Offline, Home does not switch tabs, and the listener returns false so the item
                // is not highlighted.
                if (NetworkUtils.isConnected().value == true) {
                    fragNavController.switchTab(FragNavController.TAB1)
                    bar.visibility = View.GONE
                }
            }
            R.id.action_profile -> {
                Logger.log("HomeActivity:Menu:action_profile")
                fragNavController.switchTab(FragNavController.TAB4)
                bar.visibility = View.VISIBLE
                title_bar.text = "Profile"
            }
            R.id.action_search -> {
                Logger.log("HomeActivity:Menu:action_search")
                // As with Home, only a value of exactly true counts as connected, so a null
                // connection state also leaves the tab unchanged.
                if (NetworkUtils.isConnected().value == true) {
                    fragNavController.switchTab(FragNavController.TAB2)
                    bar.visibility = View.VISIBLE
                    title_bar.text = "Search"
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView, because a theme set after inflation would
        // not affect views already created.
        if (SharedPreferenceHelper.getSharedPreferenceBoolean(this, "darkmode", false)) {
            setTheme(R.style.AppThemeDark)
        } else {
            setTheme(R.style.AppTheme)
        }
        setContentView(R.layout.activity_home)
        this.supportActionBar?.hide()
        // Hidden at start because the first tab is Home, which handleMenuItem also shows without
        // the bar.
        bar.visibility = View.GONE

        // The position in this list defines the tab index, from TAB1 for Home to TAB4 for Profile.
        // handleMenuItem and the account deep link switch tabs by these indexes.
        val fragments = listOf<BaseFragment>(
                HomeFragment.newInstance(),
                SearchFragment.newInstance(),
                DownloadsFragment.newInstance(),
                ProfileFragment.newInstance()
        )
        fragNavController.setRootFragments(fragments)
        // Must follow setRootFragments. Passing savedInstanceState restores the tab stacks saved
        // in onSaveInstanceState after a recreate.
        fragNavController.initialize(FragNavController.TAB1, savedInstanceState)
        val bottomNavigationView = findViewById<View>(R.id.navigation) as BottomNavigationView
        // The listener's return value decides whether the tapped item becomes selected. Returning
        // false leaves the current selection highlighted.
        bottomNavigationView.setOnNavigationItemSelectedListener { item
            ->
            try {
                // ignore if state was saved
                if (fragNavController.isStateSaved) {
                    // Once state is saved, fragment transactions are no longer allowed, so the
                    // selection is refused instead of switching tabs.
                    return@setOnNavigationItemSelectedListener false
                }
                if (item.itemId == R.id.action_home && NetworkUtils.isConnected().value != true) {
                    return@setOnNavigationItemSelectedListener false
                }
                handleMenuItem(item.itemId)
                // Runs after the switch, so it empties the stack of the tab just selected.
                // Re-selecting a tab therefore always returns to its root fragment.
                fragNavController.clearStack()
            } catch (ex: Exception) {
                // An exception is only logged. Control then falls through to true, so the item is
                // still marked selected.
                Logger.error(ex)
            }
            true
        }

        // Success stores the config in the ConfigHelper singleton, while a null payload leaves the
        // previous config untouched. Failure installs a fixed default of Timers(60, 75.0) and an
        // empty search list, so later readers never see the config unset after a failed load.
        homeViewModel.config().observe(this, Observer { result ->
            when (result) {
                is Success -> {
                    val data = result.data ?: return@Observer
                    ConfigHelper.instance.config = data
                }
                is Failure -> {
                    ConfigHelper.instance.config = ConfigModel(Timers(60,75.0),Search(listOf()))
                }
            }
        })

        // On true, any existing spinner is dismissed before a new one is built, so at most one
        // progress dialog is open. On false, it is dismissed and the field is cleared.
        billingViewModel.showProgressDialog.observe(this, Observer<Boolean> {
            if (it) {
                this.dialog?.dismiss()
                this.dialog = SpotsDialog.Builder().setContext(this).build()
                this.dialog?.show()
            } else {
                this.dialog?.dismiss()
                this.dialog = null
            }
        })

        // Billing feedback reuses the message dialog with showJoin false.
        billingViewModel.showFeedbackMessage.observe(this, Observer<String> {
            this.showMessage(it, false)
        })

        // Only the first path segment is checked. For example, a link path /account opens the
        // Profile tab, and /playlist/abc pushes the playlist "abc" onto the current tab.
        intent?.data?.let {
            if(it.pathSegments.firstOrNull() == "account"){
                fragNavController.switchTab(FragNavController.TAB4)
                bar.visibility = View.VISIBLE
                title_bar.text = "Profile"
            }
            if (it.pathSegments.firstOrNull() == "playlist" && it.pathSegments.size > 1) {
                // This needs a second path segment, as in /playlist/<slug>. A link ending at
                // /playlist is ignored.
                val playlistSlug = it.pathSegments[1]
                goToPlaylist(playlistSlug)
            }
        }

        // Connectivity changes reach the observer below. When the state is not true, setting
        // selectedItemId on the bar fires the navigation listener, which runs handleMenuItem for
        // Downloads. runOnUiThread keeps that view change on the main thread whichever thread
        // notifies.
        NetworkUtils.registerNetworkCallback(context = this)
        NetworkUtils.setObserver(java.util.Observer { _, _ ->
            if(NetworkUtils.isConnected().value != true){
                Logger.log("HomeActivity:NetworkUtils:Pause:!NetworkUtils.isConnected")
                runOnUiThread {
                    Logger.log("HomeActivity:NetworkUtils:Pause:!NetworkUtils.isConnected:action_downloads")
                    bottomNavigationView.navigation.selectedItemId = R.id.action_downloads
                }
            }
        })
    }


    /**
     * Binding with BIND_AUTO_CREATE starts the service if needed, and onServiceConnected hands its
     * player to the miniplayer. The bind and both receivers are released in onPause, so every
     * resume registers afresh.
     */
    override fun onResume() {
        super.onResume()
        val playerIntent = Intent(this, PlayerService::class.java)
        bindService(playerIntent, connection, Context.BIND_AUTO_CREATE)
        val playerIntentFilter = IntentFilter("SHOW_PLAYER")
        registerReceiver(playerReceiver, playerIntentFilter)

        // Each PROGRESS_TIMER broadcast calls progress(). The observer is replaced on every
        // resume.
        playerBroadcastReceiver.setObserver(java.util.Observer { _, _ ->
            progress()
        })
        registerReceiver(playerBroadcastReceiver, IntentFilter().apply {
            addAction("PROGRESS_TIMER")
        })

        // The checker calls back onUpdateNeeded on this activity when an update is required.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check()

        // onActivityResult runs before onResume, so a flag set there is consumed here once. The
        // subscription screen then opens after returning from PlayerActivity.
        if (showSubscription) {
            showSubscription = false
            goToSubscription()
        }

        // Billing is set up again on every resume.
        billingViewModel.setup()
    }

    /**
     * Reports the player position in whole seconds, so 61500 ms becomes 61, and 0 is sent when no
     * player is attached. A missing current video or playlist falls back to empty models. The
     * server answer decides between pausing with a popup and calling play, and a second check
     * marks the video watched.
     */
    fun progress() {
        val playerPosition = miniplayer.player?.currentPosition?.div(1000)?.toInt()
        val currentVideo = playerViewModel.currentVideo ?: VideoModel()
        val currentPlaylist = playerViewModel.currentPlaylist ?: PlaylistModel()

        playerViewModel
                .progressTimer(
                        currentVideo.id,
                        currentPlaylist.id,
                        currentPlaylist.slug,
                        playerPosition ?: 0,
                        false
                ).observe(this, Observer { result ->
                    when (result) {
                        is Success -> {
                            val timer = result.data ?: return@Observer
                            val allowed =
                                    timer.isAllowed || playerViewModel.hasSubscriptionLevel()
                            val popup = timer.popup
                            // Unlike the play-click handlers, there is no special case for popup
                            // 21 here. Any nonzero popup blocks when not allowed, and the service
                            // timer is stopped before pausing.
                            if (popup != 0 && !allowed) {
                                Logger.log("HomeActivity:MiniPlayer:ProgressTimer:UnableToPlay:ShowPopup(popup:" + popup + ")")
                                Instabug.logUserEvent("Miniplayer:Play:Permission:Unable")
                                val playerIntent = Intent(this@HomeActivity, PlayerService::class.java)
                                playerIntent.action = "STOP_TIMER"
                                this.startService(playerIntent)
                                miniplayer.pause()
                                showPopup(popup)
                            } else {
                                Logger.log("HomeActivity:MiniPlayer:ProgressTimer:AllowedToPlay:START_TIMER")
                                Instabug.logUserEvent("Miniplayer:Play:Permission:Able")
                                miniplayer.play()
                            }
                        }
                        is Failure -> {
                            Logger.log("HomeActivity:MiniPlayer:ProgressTimer:Failure")
                        }
                    }
                })

        // position and duration both in milliseconds
        val currentPosition = miniplayer.player?.currentPosition?.toInt()
        val duration = miniplayer.player?.duration?.takeIf { it > 0 }?.toInt()
        // This uses an integer percentage: 80000 ms of 100000 ms gives 80, which is over 75 and
        // marks the video watched. A zero or unknown duration skips the check. currentPosition *
        // 100 overflows Int past 21474836 ms, about 5.96 hours.
        if (
                currentPosition != null &&
                duration != null &&
                currentPosition * 100 / duration > 75 &&
                !currentVideo.watched
        ) {
            Instabug.logUserEvent("Player:Video:Watched")
            // watched becomes true only when the response's updated list contains an entry whose
            // video_prismic_id equals the current video id. Until the response arrives, watched
            // stays false, so each further progress tick past the threshold sends the request
            // again.
            playerViewModel.watchedVideo(currentVideo.id, currentPlaylist.id).observe(this, Observer { result ->
                when (result) {
                    is Success -> currentVideo.watched = result.data?.updated?.firstOrNull {
                        it.video_prismic_id == currentVideo.id
                    } != null
                    is Failure -> currentVideo.watched = false
                }
            })
        }
    }

    /**
     * Saves the tab stacks into the bundle that initialize reads in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger.log("HomeActivity:onSaveInstanceState")
        fragNavController.onSaveInstanceState(outState)
    }

    /**
     * A binder that is not a VideoServiceBinder, or a null one, yields no player, and the
     * miniplayer is then left without setup. A disconnect is only logged.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            Logger.log("HomeActivity:ServiceConnection:onServiceDisconnected")
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Logger.log("HomeActivity:ServiceConnection:onServiceConnected")
            val exoPlayerInstance = (service as? PlayerService.VideoServiceBinder)?.getExoPlayerInstance()
            exoPlayerInstance?.let {
                miniplayer.setup(it)
            }
        }
    }

    /**
     * Used both by fragments and by the /playlist/<slug> deep link, and pushes onto whichever tab
     * is current.
     */
    override fun goToPlaylist(slug: String) {
        Instabug.logUserEvent("HomeActivity:goToPlaylist")
        val fragment = PlaylistFragment.newInstance(slug)
        fragNavController.pushFragment(fragment)
    }

    /**
     * Builds a ParshaModel carrying only the slug, in the third position, with every other field
     * empty. It then delegates to the overload that takes a model.
     */
    override fun goToParsha(slug: String, holiday: Boolean) {
        Instabug.logUserEvent("HomeActivity:goToParsha")
        val parsha = ParshaModel("", "", slug, "", "", "", "", "")
        goToParsha(parsha, holiday)
    }

    override fun showVideoDetails(playlist: PlaylistModel, video: VideoModel) {
        Instabug.logUserEvent("HomeActivity:showVideoDetails")
        val fragment = VideoDetailsFragment.newInstance(video, playlist)
        fragNavController.pushFragment(fragment)
    }

    override fun downloadVideo(video: VideoModel) {

    }

    /**
     * Sends SHOW_NOTIFICATION carrying the video, the playlist slug and the audio flag. On Android
     * O and later startForegroundService is used, and the platform then expects the service to
     * call startForeground promptly. PlayerActivity is opened at once, while the miniplayer is
     * configured 500 ms later.
     */
    override fun playVideo(playlist: PlaylistModel, video: VideoModel, isAudio: Boolean) {
        Instabug.logUserEvent("HomeActivity:playVideo")
        val playerService = Intent(this, PlayerService::class.java)
        playerService.putExtra("video", video as Serializable)
        playerService.putExtra("playlistSlug", playlist.slug)
        playerService.putExtra("isAudio", isAudio)

        playerService.action = "SHOW_NOTIFICATION"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.startForegroundService(playerService)
        } else {
            this.startService(playerService)
        }

        // Handler() binds to the current thread's looper, here the main thread, so the miniplayer
        // setup runs on the UI thread after the delay.
        Handler().postDelayed({
            miniplayer.apply {
                addVideo(video)
                show()
                updateLayout()
                // Each tap asks the server for a timer. Popup 21 forces allowed to true, so it
                // never pauses. For example, a popup of 5 that is not allowed pauses and shows
                // popup 5. A popup of 0 plays even when not allowed, and playing also sends
                // START_TIMER to the service.
                addPlayClickListener {
                    playerViewModel
                            .startTimer(video.id, playlist.slug)
                            .observe(this@HomeActivity, Observer { result ->
                                when (result) {
                                    is Success -> {
                                        val timer = result.data ?: return@Observer
                                        var allowed =
                                                timer.isAllowed || playerViewModel.hasSubscriptionLevel()
                                        // popup 21 never blocks playback and is only kept with a timeleft of 1200
                                        if (timer.popup == 21) {
                                            allowed = true
                                        }
                                        val popup = if (timer.timeleft == 1200 || timer.popup != 21) timer.popup else 0
                                        if (popup != 0 && !allowed) {
                                            Logger.log("HomeActivity:MiniPlayer:ShowPopup(popup:" + popup + ")")
                                            Instabug.logUserEvent("Miniplayer:Play:Permission:Unable")
                                            this@HomeActivity.miniplayer.pause()
                                            showPopup(popup)
                                        } else {
                                            Logger.log("HomeActivity:MiniPlayer:AllowedToPlay:START_TIMER")
                                            Instabug.logUserEvent("Miniplayer:Play:Permission:Able")
                                            val playerIntent =
                                                    Intent(this@HomeActivity, PlayerService::class.java)
                                            playerIntent.action = "START_TIMER"
                                            this@HomeActivity.startService(playerIntent)
                                            this@HomeActivity.miniplayer.play()
                                        }
                                    }
                                    is Failure -> {
                                        Logger.log("HomeActivity:MiniPlayer:Error")
                                    }
                                }
                            })
                }

                // Pausing only sends STOP_TIMER to the service. It does not call
                // miniplayer.pause() itself.
                addPauseClickListener {
                    Logger.log("HomeActivity:MiniPlayer:Pause")
                    Instabug.logUserEvent("MiniPlayer:Pause")
                    val playerIntent = Intent(this@HomeActivity, PlayerService::class.java)
                    playerIntent.action = "STOP_TIMER"
                    this@HomeActivity.startService(playerIntent)
                }
            }
        }, 500)


        // Request code 500 is used here, but onActivityResult tests the result code instead, so
        // the request code plays no part in that decision.
        val intent = Intent(this, PlayerActivity::class.java)
        this.startActivityForResult(intent, 500)
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Stops the service and opens the login screen. finish() then leads to onDestroy, which also
     * sends STOP_VIDEO unless RELOAD is set.
     */
    override fun signOut() {
        Instabug.logUserEvent("HomeActivity:signOut")
        val playerService = Intent(this, PlayerService::class.java)
        stopService(playerService)
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    override fun onBackPressed() {
        Logger.log("HomeActivity:onBackPressed")
        // At a tab's root, the task is moved to the back rather than finished, so the activity and
        // its player stay alive. Deeper in the stack, the top fragment is popped unless the
        // activity is already finishing.
        if (fragNavController.isRootFragment) {
            moveTaskToBack(true);
        } else if (!isFinishing) {
            fragNavController.popFragment()
        }
    }

    /**
     * Reached from fragments, from the popup and message dialogs, and from onResume after
     * PlayerActivity returns.
     */
    override fun goToSubscription() {
        Logger.log("HomeActivity:goToSubscription")
        Instabug.logUserEvent("HomeActivity:goToSubscription")
        val fragment = SubscriptionFragment.newInstance()
        fragNavController.pushFragment(fragment)
    }

    override fun goToBook(book: SectionBook) {
        Logger.log("HomeActivity:goToBook")
        Instabug.logUserEvent("HomeActivity:goToBook")
        val fragment = BookFragment.newInstance(book)
        fragNavController.pushFragment(fragment)
    }

    override fun goToParsha(parsha: ParshaModel, holiday: Boolean) {
        Logger.log("HomeActivity:goToParsha")
        Instabug.logUserEvent("HomeActivity:goToParsha")
        val fragment = ParshaPlaylistFragment.newInstance(parsha, holiday)
        fragNavController.pushFragment(fragment)
    }

    /**
     * The activity is passed to purchase for the billing flow. Progress and feedback for that flow
     * arrive through the observers set up in onCreate.
     */
    override fun onFragmentInteraction(subscription: SubscriptionTypeModel) {
        Logger.log("HomeActivity:onFragmentInteraction")
        Instabug.logUserEvent("HomeActivity:onFragmentInteraction:subscription")
        billingViewModel.purchase(subscription.purchaseId, this)
    }

    /**
     * Opens a downloaded playlist by its model, unlike goToPlaylist, which opens one by slug.
     */
    override fun onDownloadedPlaylistClick(playlist: PlaylistModel) {
        Logger.log("HomeActivity:onDownloadedPlaylistClick")
        Instabug.logUserEvent("HomeActivity:onDownloadedPlaylistClick")
        val fragment = PlaylistFragment.newInstance(playlist)
        fragNavController.pushFragment(fragment)
    }

    /**
     * The first lambda closes the dialog. showJoin is passed through to setup, and the trailing
     * lambda dismisses the dialog and pushes a SubscriptionFragment. The "MESSAGE" tag is shared
     * with showPopup.
     */
    override fun showMessage(message: String, showJoin: Boolean) {
        Logger.log("HomeActivity:showMessage(message:" + message +",join:"+ showJoin+")")
        Instabug.logUserEvent("HomeActivity:showMessage(message:" + message +",join:"+ showJoin+")")
        val fragment = AlertMessageFragment.newInstance()
        fragment.setup(message, {
            fragment.dismiss()
        }, showJoin){
            fragment.dismiss()
            val fragmentSubscription = SubscriptionFragment.newInstance()
            fragNavController.pushFragment(fragmentSubscription)
        }
        fragment.show(supportFragmentManager, "MESSAGE")
    }

    /**
     * Result code 500 from any request sets the flag. The subscription screen itself is opened in
     * onResume.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        Logger.log("HomeActivity:onActivityResult:(request:$requestCode|resultCode:$resultCode)")
        if(resultCode == 500){
            showSubscription = true
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each call here needs the matching registration from onResume. Unregistering a receiver that
     * was never registered throws IllegalArgumentException, so neither side can be moved alone.
     */
    override fun onPause() {
        super.onPause()
        unregisterReceiver(playerReceiver)
        unregisterReceiver(playerBroadcastReceiver)
        unbindService(connection)
    }

    /**
     * RELOAD true marks a recreate started by toggleDarkMode: the flag is cleared and the player
     * keeps running. Any other destruction sends STOP_VIDEO.
     */
    override fun onDestroy() {
        if (SharedPreferenceHelper.getSharedPreferenceBoolean(this, "RELOAD", false)) {
            SharedPreferenceHelper.setSharedPreferenceBoolean(this, "RELOAD", false)
        } else {
            stopPlayer()
        }
        super.onDestroy()
    }

    /**
     * Sends a STOP_VIDEO command instead of calling stopService, using the same foreground-start
     * split as playVideo.
     */
    fun stopPlayer() {
        Logger.log("HomeActivity:Player:Stop")
        Instabug.logUserEvent("HomeActivity:Player:Stop")

        val playerService = Intent(this, PlayerService::class.java)
        playerService.action = "STOP_VIDEO"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.startForegroundService(playerService)
        } else {
            this.startService(playerService)
        }
    }

    /**
     * Holds the progress spinner driven by showProgressDialog.
     */
    private var dialog: AlertDialog? = null
    private var showAfterMaximize: Boolean = false
    /**
     * Set by onActivityResult and cleared in onResume when it opens the subscription screen.
     */
    private var showSubscription: Boolean = false

    /**
     * Created as a property initializer, before onCreate. initialize is only called after
     * setContentView, when R.id.fragment_container is in the view tree.
     */
    private val fragNavController =
            FragNavController(
                    supportFragmentManager = supportFragmentManager,
                    containerId = R.id.fragment_container
            )

    /**
     * Replaces the stored user with the fetched one while keeping the stored token. The token is
     * copied before the old record is deleted, so that order must stay.
     */
    private fun loadUser() {
        homeViewModel.user().observe(this, Observer { result ->
            when (result) {
                is Success -> {
                    val user = result.data ?: return@Observer
                    val repository = UserRepository()
                    val current = repository.current()
                    user.token = current?.token.toString()
                    current?.let {
                        repository.delete(it)
                    }
                    repository.save(user)
                }
            }

        })
    }

    /**
     * Registered for PROGRESS_TIMER in onResume, and its observer calls progress().
     */
    val playerBroadcastReceiver = PlayerBroadcastReceiver()

    /**
     * Handles only SHOW_PLAYER broadcasts that carry both a "video" and a "slug" extra, and
     * ignores anything else. Success of the playlist content load only gates the miniplayer setup.
     * The result data is not read.
     */
    val playerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.log("HomeActivity:PlayerBroadcastReceiver:onReceive")
            when (intent?.action) {
                "SHOW_PLAYER" -> {
                    Logger.log("HomeActivity:PlayerBroadcastReceiver:onReceive:SHOW_PLAYER")
                    val bundle = intent.extras
                    if (bundle != null &&
                            bundle.containsKey("video") &&
                            bundle.containsKey("slug")) {
                        // The cast requires a VideoModel under "video", otherwise it throws
                        // ClassCastException.
                        val video = bundle["video"] as VideoModel

                        // The slug is set before content() so the load uses it. The play listener
                        // reads playlistViewModel.slug at tap time, so a later SHOW_PLAYER changes
                        // which slug is sent.
                        playlistViewModel.slug = bundle.getString("slug") ?: ""
                        playlistViewModel.content().observe(this@HomeActivity, Observer { result ->
                            when (result) {
                                is Success -> {
                                    miniplayer.apply {
                                        addVideo(video)
                                        updateLayout()
                                        show()
                                        addPauseClickListener {
                                            Logger.log("HomeActivity:MiniPlayer:Pause:STOP_TIMER")
                                            Instabug.logUserEvent("Miniplayer:Pause")
                                            val playerIntent = Intent(this@HomeActivity, PlayerService::class.java)
                                            playerIntent.action = "STOP_TIMER"
                                            this@HomeActivity.startService(playerIntent)
                                        }
                                        addPlayClickListener {
                                            Logger.log("HomeActivity:MiniPlayer:Play")
                                            Instabug.logUserEvent("Miniplayer:Play")
                                            playerViewModel
                                                    .startTimer(video.id, playlistViewModel.slug)
                                                    .observe(this@HomeActivity, Observer { result ->
                                                        when (result) {
                                                            is Success -> {
                                                                val timer = result.data ?: return@Observer
                                                                var allowed =
                                                                        timer.isAllowed || playerViewModel.hasSubscriptionLevel()
                                                                // popup 21 never blocks playback and is only kept with a timeleft of 1200
                                                                if (timer.popup == 21) {
                                                                    allowed = true
                                                                }
                                                                val popup = if (timer.timeleft == 1200 || timer.popup != 21) timer.popup else 0
                                                                if (popup != 0 && !allowed) {
                                                                    Logger.log("HomeActivity:MiniPlayer:StartTimer:UnableToPlay:ShowPopup(popup:" + popup + ")")
                                                                    Instabug.logUserEvent("Miniplayer:Play:Permission:Unable")
                                                                    this@HomeActivity.miniplayer.pause()
                                                                    showPopup(popup)
                                                                } else {
                                                                    Logger.log("HomeActivity:MiniPlayer:StartTimer:AllowedToPlay:START_TIMER")
                                                                    Instabug.logUserEvent("Miniplayer:Play:Permission:Able")
                                                                    val playerIntent =
                                                                            Intent(this@HomeActivity, PlayerService::class.java)
                                                                    playerIntent.action = "START_TIMER"
                                                                    this@HomeActivity.startService(playerIntent)
                                                                    this@HomeActivity.miniplayer.play()
                                                                }
                                                            }
                                                            is Failure -> {
                                                                Logger.log("HomeActivity:MiniPlayer:StartTimer:Error")
                                                            }
                                                        }
                                                    })

                                        }
                                    }
                                }
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Update opens updateUrl when
     * it is non-null, "Not now" finishes the activity, and Skip, shown only when canSkip is true,
     * just closes the dialog.
     */
    override fun onUpdateNeeded(updateUrl: String?, canSkip: Boolean) {
        val dialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("New version available")
                .setMessage("There is a new version available. Please update your app.")
                .setPositiveButton("Update",
                        { dialog, which ->
                            updateUrl?.let { redirectStore(it) }
                        })
                .setNegativeButton("Not now",
                        { dialog, which ->
                            finish()
                        })

        if (canSkip) {
            dialog.setNeutralButton("Skip",
                    { dialog, which ->
                        dialog.dismiss()
                    })
        }
        dialog.create().show()
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK opens the URL in a separate task.
     */
    private fun redirectStore(updateUrl: String) {
        Logger.log("HomeActivity:RedirectStore")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * A popup of 0 shows nothing. Otherwise the popup's callback dismisses it, unless the activity
     * is finishing, then pushes the subscription screen. It uses the same "MESSAGE" tag as
     * showMessage.
     */
    fun showPopup(popup: Int) {
        Logger.log("HomeActivity:ShowPopup:" + popup)
        if (popup == 0) {
            return
        }
        val fragment = PopupMessageFragment.newInstance()
        fragment.setup(popup) {
            if (!isFinishing) {
                fragment.dismiss()
            }
            goToSubscription()
        }
        fragment.show(supportFragmentManager, "MESSAGE")
        Instabug.logUserEvent("popup show:" + popup + ")")
    }
}
