/*
 * Drives the repositories through the instances the App's Koin builds, against TestBackend's
 * server and the App's own realm. Each test calls a repository inside runBlocking where it
 * suspends. It checks the result and what lands in SharedPreferences, Realm or App's state. The
 * token stored under "token" links the calls: sign-in writes it, and the temporary-user test
 * stores it before sync.
 */
package org.quatetra.android.repository

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import io.realm.kotlin.ext.query
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.quatetra.android.TestBackend
import org.quatetra.android.app.App
import org.quatetra.android.model.MediaModel
import org.quatetra.android.model.UserModel
import org.quatetra.android.network.Failure
import org.quatetra.android.network.NetworkException
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.network.Success
import org.quatetra.android.util.SharedPreferencesHelper
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The rules the jobs rest on, through the repositories as the App's Koin builds them, against the
 * backend stand-in; Realm is the App's, in Robolectric's temporary files directory.
 */
@RunWith(RobolectricTestRunner::class)
class RepositoryRulesTest {

    companion object {
        /**
         * The assumption skips the whole class where Realm cannot load, instead of failing each
         * test. TestBackend.stub is read once before any test.
         */
        @JvmStatic
        @BeforeClass
        fun backend() {
            // The App opens its realm at start, so every test here needs Realm's native library.
            assumeTrue("Realm Kotlin has no native library for linux-${System.getProperty("os.arch")}", TestBackend.realmLoads)
            TestBackend.stub
        }
    }

    /**
     * Resolves from the global Koin context the App started, so the tests use the app's own
     * wiring.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()
    private val app get() = App.instance
    private val token get() = SharedPreferencesHelper(app).getString("token", "")

    /**
     * Returns non-null data from a Success. A Failure or null data becomes an AssertionError whose
     * cause is the Failure's error, so the backend's exception shows in the report.
     */
    private fun <T> NetworkResult<T>.data(): T & Any = (this as? Success<T>)?.data
        ?: throw AssertionError("expected Success with data, got $this", (this as? Failure<T>)?.error)

    /**
     * nanoTime gives each call a fresh address, so signUp never meets an account left by an
     * earlier test or run.
     */
    private fun email() = "user${System.nanoTime()}@example.com"

    @Test
    fun `sign in stores the token and the user, and an error body's message reaches NetworkException`() = runBlocking {
        val signInUp = koin<SignInUpRepository>()
        val email = email()
        signInUp.signUp(email, "secret-1").data()

        val user = signInUp.signIn(email, "secret-1").data()
        assertEquals(email, user.username)
        assertTrue(user.token.isNotEmpty())
        // signIn itself wrote the token to SharedPreferences; the test stores nothing.
        assertEquals(user.token, token)
        koin<UserRepository>().save(user)
        assertEquals(email, koin<UserRepository>().current()?.username)

        // A wrong password comes back as a Failure, not a thrown exception. The message from the
        // backend's error body becomes the exception's message.
        val failure = signInUp.signIn(email, "wrong-password") as Failure
        assertTrue(failure.error is NetworkException)
        assertEquals("Wrong e-mail or password.", failure.error.message)
    }

    @Test
    fun `a temporary user is created and synced, and the next questionnaire's name reaches App`() = runBlocking {
        val users = koin<UserRepository>()
        val temporary = users.createTemporaryUser().data()
        assertTrue(temporary.isTemporary && temporary.token.isNotEmpty())
        assertEquals("onboarding", app.availableQuestionnaire.value)

        // sync authenticates with the stored token, so the temporary user's token goes there
        // first. The reply must be that same user, still temporary.
        SharedPreferencesHelper(app).setString("token", temporary.token)
        val synced = users.sync().data()
        assertEquals(temporary.id, synced.id)
        assertTrue(synced.isTemporary)

        koin<QuestionnaireRepository>().completeQuestionnaire("onboarding").data()
        assertEquals("", app.availableQuestionnaire.value)
    }

    @Test
    fun `search drops results above the user's level`() = runBlocking {
        val search = koin<SearchRepository>()
        // Replaces every stored user with one at the given level, so search reads exactly that
        // level from Realm.
        fun storeLevel(level: Int) = app.realm.writeBlocking {
            query<UserModel>().find().forEach { delete(it) }
            copyToRealm(UserModel(id = 1, accessLevel = level))
        }

        storeLevel(0)
        val free = search.search("light").first()!!
        assertTrue(free.videos.any { it.id == "vid-light" })
        // At level 0 the winter video and playlist are missing from both result lists.
        assertFalse((free.videos + free.playlists).any { it.id == "vid-winter" || it.id == "pl-winter" })

        storeLevel(2)
        val premium = search.search("light").first()!!
        assertTrue(premium.videos.any { it.id == "vid-winter" } && premium.playlists.any { it.id == "pl-winter" })
    }

    @Test
    fun `saveAndUpdate keeps the download state and the larger progress`() {
        val media = koin<MediaRepository>()
        // Only this first save carries download state, a local file and progress 120.
        media.saveAndUpdate(MediaModel(id = "m1", isDownloaded = true, localUrl = "file:///m1.mp4", progress = 120))

        // A fresh model with lower progress neither lowers the stored 120 nor wipes the download
        // fields. The returned model is the merged one.
        val lower = media.saveAndUpdate(MediaModel(id = "m1", progress = 45))
        assertTrue(lower.isDownloaded)
        assertEquals("file:///m1.mp4", lower.localUrl)
        assertEquals(120, lower.progress)
        assertEquals(200, media.saveAndUpdate(MediaModel(id = "m1", progress = 200)).progress)
        // Reading Realm directly shows the merge was written, not only returned.
        assertEquals(200, app.realm.query<MediaModel>("id == $0", "m1").first().find()?.progress)
    }

    @Test
    fun `an offline playlist fetch falls back to Realm`() = runBlocking {
        val collections = koin<MediaCollectionRepository>()
        // Registers the callback that the shadow ConnectivityManager notifies below.
        NetworkUtils.registerNetworkCallback(app)
        val online = collections.getPlaylistById("pl-days")
        assertEquals("The Seven Days", online?.title)

        // Connectivity is lost: the callback the app registered hears of it.
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetwork!!
        shadowOf(manager).networkCallbacks.forEach { it.onLost(network) }
        // Runs what the callback left on the main looper before isConnected is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, NetworkUtils.isConnected().value)

        val offline = collections.getPlaylistById("pl-days")
        assertEquals("The Seven Days", offline?.title)
        assertEquals(online?.medias()?.map { it.id }, offline?.medias()?.map { it.id })
        // pl-flood was never fetched online, so Realm has nothing for it and the offline fetch
        // returns null.
        assertNull(collections.getPlaylistById("pl-flood"))
        NetworkUtils.releaseNetworkCallback(app)
    }
}
