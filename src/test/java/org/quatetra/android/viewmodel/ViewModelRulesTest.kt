/*
 * Drives the view models through the App's Koin instances against TestBackend's server. Their work
 * runs asynchronously and reports through callbacks or state flows. So each test starts an action,
 * then uses await to run the main looper until a callback has fired or a state has changed. Tests
 * that need an authenticated user call guest() first, because the view models read the token from
 * the Koin SharedPreferencesHelper. Network loss is simulated by calling onLost on the shadow
 * ConnectivityManager's callbacks.
 */
package org.quatetra.android.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.quatetra.android.Device
import org.quatetra.android.R
import org.quatetra.android.TestBackend
import org.quatetra.android.app.App
import org.quatetra.android.model.UserModel
import org.quatetra.android.network.ApiService
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.network.Success
import org.quatetra.android.questionnaire.network.Question
import org.quatetra.android.repository.MediaCollectionRepository
import org.quatetra.android.repository.SignInUpRepository
import org.quatetra.android.repository.TimerRepository
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.states.UpgradeViewState
import org.quatetra.android.util.SharedPreferencesHelper
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Response

/** The view-model rules the jobs rest on, through the App's Koin-built instances, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ViewModelRulesTest {
    @Before
    fun realm() = assumeTrue("Realm Kotlin has no native library for this machine", TestBackend.realmLoads)

    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()
    /**
     * The view models get this same Koin instance, so what a test writes here they read.
     */
    private val prefs get() = koin<SharedPreferencesHelper>()
    /**
     * Casts without a check: a Failure fails the test with ClassCastException, and null data with
     * NullPointerException.
     */
    private fun <T> NetworkResult<T>.data(): T & Any = (this as Success<T>).data!!

    /** Runs the main looper (HTTP meanwhile) until [done] holds; fails when it doesn't come. */
    private fun await(what: String, done: () -> Boolean) = assertNotNull("waited for $what", Device.waitFor { done().takeIf { it } })

    /** A temporary user at the stand-in, its token stored and the user saved, as the start leaves them. */
    private fun guest(): UserModel = runBlocking { koin<UserRepository>().createTemporaryUser().data() }
        .also { prefs.setString("token", it.token); koin<UserRepository>().save(it) }

    @Test
    fun `user sync keeps the stored token when the server sends an empty one and shows the expiry dialog once`() {
        val email = "user${System.nanoTime()}@example.com"
        val user = runBlocking {
            koin<SignInUpRepository>().signUp(email, "secret-1")
            koin<SignInUpRepository>().signIn(email, "secret-1").data() // stores the token
        }.also { koin<UserRepository>().save(it) }
        // The stand-in echoes the bearer token in its sync reply: here it comes blanked.
        val api = koin<ApiService>()
        // Delegation with by forwards every call to the Koin ApiService except sync. sync blanks
        // the token in the body and keeps the headers.
        val blanked = object : ApiService by api {
            override suspend fun sync(): Response<UserModel> =
                api.sync().let { Response.success(it.body()?.apply { token = "" }, it.headers()) }
        }
        // Built by hand so it uses the blanking API; prefs still comes from Koin.
        val users = UserViewModel(prefs, UserRepository(blanked))
        var dialogs = 0
        // sync reports only through callbacks, so done is set in the completion callback and the
        // main looper runs until it is.
        fun sync(users: UserViewModel) {
            var done = false
            users.sync(showAlertDialog = { dialogs++ }) { done = true }
            await("sync") { done }
        }

        TestBackend.stub.expireSubscription(email)
        sync(users)
        sync(users)
        // Two syncs after one expiry raise the dialog just once.
        assertEquals(1, dialogs)
        // The blank token reached none of the three places that keep it: the view model, the
        // stored user and prefs.
        assertEquals(user.token, users.current?.token)
        assertEquals(user.token, koin<UserRepository>().current()?.token)
        assertEquals(user.token, prefs.getString("token"))

        // A plan that runs on re-arms the dialog for a later lapse.
        TestBackend.stub.setUserLevel(email, 2)
        sync(users)
        assertEquals(2, koin<UserRepository>().current()?.accessLevel)
        TestBackend.stub.expireSubscription(email)
        // This sync goes through a second UserViewModel from Koin. The count still rises to 2, so
        // the new lapse raises the dialog again.
        sync(koin<UserViewModel>())
        assertEquals(2, dialogs)
    }

    @Test
    fun `a failed user sync carries on with the start only when the device is offline`() {
        // The backend does not know this token, so its sync answers 401.
        prefs.setString("token", "a-token-the-stand-in-does-not-know")
        NetworkUtils.registerNetworkCallback(App.instance)
        val users = koin<UserViewModel>()
        var carriedOn = 0
        users.sync(showAlertDialog = {}) { carriedOn++ }
        Device.waitFor(3) { null } // the stand-in's 401 comes back meanwhile
        // While online, a failed sync does not carry on with the start.
        assertEquals(0, carriedOn)

        val manager = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Every registered callback hears that the network is lost, so NetworkUtils reports
        // offline.
        shadowOf(manager).networkCallbacks.forEach { it.onLost(manager.activeNetwork!!) }
        users.sync(showAlertDialog = {}) { carriedOn++ }
        await("the offline start") { carriedOn == 1 }
        NetworkUtils.registerNetworkCallback(App.instance) // connected again for whatever runs next
        NetworkUtils.releaseNetworkCallback(App.instance)
    }

    @Test
    fun `a failed parsha or holiday request ends the loading state`() {
        val books = koin<BooksAndParshasViewModel>()
        // loaded is already false when fetchParsha returns, and the failed request sets it back to
        // true.
        books.fetchParsha("parshat-no-such-reading")
        assertFalse(books.loaded.value)
        await("the parsha's failure") { books.loaded.value }
        books.fetchHoliday("no-such-holiday")
        assertFalse(books.loaded.value)
        await("the holiday's failure") { books.loaded.value }
    }

    @Test
    fun `search state reaches the fields the UI reads, the query goes to history, clear resets it`() {
        val search = koin<SearchViewModel>()
        fun find(text: String): SearchViewState {
            search.search(text)
            // searching is set before search returns, so it can be checked at once.
            assertTrue(search.searchViewState.value.searching)
            await("search $text") { !search.searchViewState.value.searching }
            return search.searchViewState.value
        }

        val state = find("beginning")
        val result = state.result!!
        assertTrue(result.videos.isNotEmpty() && result.podcasts.isNotEmpty())
        // The counts the UI reads must equal the sizes of the result lists: playlists, videos and
        // podcasts, in that order.
        assertEquals(
            listOf(result.playlists.size, result.videos.size, result.podcasts.size),
            listOf(state.playlistSize, state.videosSize, state.podcastsSize)
        )
        assertTrue(search.hasContent())
        // The newest query comes first in history.
        assertEquals("beginning", search.fetchHistory().first().searchText)

        // A query with no matches gives zero videos and hasContent false.
        assertEquals(0, find("zyxwvu").videosSize)
        assertFalse(search.hasContent())
        search.clear()
        // clear brings the state back to a default SearchViewState, compared by value.
        assertEquals(SearchViewState(), search.searchViewState.value)
    }

    @Test
    fun `the questionnaire moves through its queue, completes, fetches the next one, and falls back to Welcome`() {
        guest()
        val questionnaire = koin<QuestionnaireViewModel>()
        val routes = mutableListOf<String>()
        // navigateTo records routes instead of navigating, and popBackStack reports success.
        questionnaire.navigateTo = { routes += it }
        questionnaire.popBackStack = { true }
        fun shows(id: String) =
            await(id) { (questionnaire.currentQueueable.value as? Question)?.id == id && questionnaire.loaded.value }
        // Maps answer ids to values: booleans for choices and strings for text fields.
        fun answer(vararg answers: Pair<String, Any?>) = questionnaire.answerQuestion(mapOf(*answers))

        questionnaire.fetchOnboardingQuestionnaire()
        shows("onb-welcome")
        answer("onb-start" to true)
        shows("onb-familiarity")
        assertEquals(listOf("onb-fam-new", "onb-fam-some", "onb-fam-deep"), questionnaire.availableAnswersForCurrentQuestion.map { it.id })
        answer("onb-fam-new" to false, "onb-fam-some" to true)
        shows("onb-topics")
        // Two answers lead to the same question: it is queued once.
        answer("onb-topic-stories" to true, "onb-topic-podcasts" to true)
        shows("onb-series")
        answer("onb-like-days" to true, "onb-like-flood" to false)
        shows("onb-tour")
        answer("onb-tour-next" to true)
        shows("onb-account")
        val email = "onb${System.nanoTime()}@example.com"
        answer("onb-email" to email, "onb-password" to "secret-1")
        shows("onb-done")
        // The answers reached the stand-in: the temporary user is now registered under the e-mail.
        await("registration") { runBlocking { koin<UserRepository>().sync() }.data().username == email }

        answer("onb-finish" to true) // ACTION_HOME completes; a registered user has another questionnaire next
        shows("pref-format")
        // Completing onboarding led on to the next questionnaire, not to a route.
        assertEquals(emptyList<String>(), routes)
        questionnaire.skipQuestion() // nothing leads on and the queue is empty: completes
        await("Home") { routes == listOf("Home") }
        val synced = runBlocking { koin<UserRepository>().sync() }.data()
        // The backend records both questionnaires as completed, in order.
        assertEquals(listOf("onboarding", "preferences"), synced.completedQuestionnaires)

        // An unknown name makes the fetch fail, and the view model falls back to the Welcome
        // route.
        App.instance.updateAvailableQuestionnaire("no-such-questionnaire")
        questionnaire.fetchOnboardingQuestionnaire()
        await("Welcome") { routes == listOf("Home", "Welcome") }
    }

    @Test
    fun `used-up free time stops playback and reaches noAccessFallback`() {
        guest()
        NetworkUtils.registerNetworkCallback(App.instance) // as MainActivity does: the repositories fetch only when connected
        // !! fails the test if the playlist does not come back.
        val tower = runBlocking { koin<MediaCollectionRepository>().getPlaylistById("pl-tower") }!! // Premium
        val video = tower.medias().first()
        // The guest's free seconds (600) are used up at the stand-in ...
        runBlocking {
            for (at in listOf(120, 240, 360, 480, 600)) koin<TimerRepository>().videoProgress(
                hashMapOf("videoId" to video.id, "playlistId" to tower.id, "playlistSlug" to tower.slug, "progress" to at)
            )
        }
        // ... so the next progress report's timer result stops playback and asks for a plan.
        val player = koin<PlayerViewModel>()
        // The view model gets a real ExoPlayer, built on the App context, before it reports
        // progress.
        player.initPlayer(ExoPlayer.Builder(App.instance).build())
        val upgrades = mutableListOf<UpgradeViewState>()
        player.noAccessFallback = { upgrades += it }
        // Reports progress 600 for the same video and playlist; the timer result in the reply
        // drives the rest.
        player.videoPlaybackProgressTask(video, tower, 600)
        await("the timer's upgrade prompt") { upgrades.isNotEmpty() }
        // Exactly one prompt arrives, with dialogState 1 and the upgrade message.
        assertEquals(listOf(1 to R.string.upgrade_your_plan_to_access), upgrades.map { it.dialogState to it.messageTextResource })
        // Playback has stopped and the player is hidden.
        assertFalse(player.playbackViewState.value.displayPlayer)
        NetworkUtils.releaseNetworkCallback(App.instance)
    }
}
