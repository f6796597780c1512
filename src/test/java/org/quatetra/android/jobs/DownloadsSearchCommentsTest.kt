/*
 * UI tests that drive MainActivity through Compose semantics against the BackendStub, each with a
 * newly registered level-2 account whose token is stored before launch. The helpers wait up to 20
 * seconds for a text to appear or vanish, so each step waits for the previous screen to load. http
 * talks to the backend directly, both to seed comments from another account and to check what the
 * server stored.
 */
package org.quatetra.android.jobs

import android.net.ConnectivityManager
import android.provider.Settings
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.quatetra.android.Device
import org.quatetra.android.R
import org.quatetra.android.TestBackend
import org.quatetra.android.ui.view.MainActivity
import org.quatetra.android.util.SharedPreferencesHelper
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** Downloads, search with history, comments; each from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class DownloadsSearchCommentsTest {
    /**
     * The rule is empty because Robolectric launches the activity; the rule only finds and drives
     * the Compose content on screen.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Before
    fun realm() = assumeTrue("Realm Kotlin has no native library for this machine", TestBackend.realmLoads)

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Sends a GET unless a body is given, in which case it sends a JSON POST; a token goes in a
     * Bearer header. The reply body is returned whatever the status code.
     */
    private fun http(path: String, token: String? = null, body: JSONObject? = null): String {
        val request = Request.Builder().url(TestBackend.stub.baseUrl() + path)
        token?.let { request.header("Authorization", "Bearer $it") }
        body?.let { request.post(it.toString().toRequestBody("application/json".toMediaType())) }
        return OkHttpClient().newCall(request.build()).execute().use { it.body!!.string() }
    }

    /** A premium member (level 2) registered at the stand-in; returns its token. */
    private fun member(): String = TestBackend.register(2).second

    private lateinit var screen: ActivityController<MainActivity>

    /** Ends the screen, so the playback that a test starts (position pings, timers) does not run on into the next test. */
    @After
    fun end() {
        // This check covers a test that was skipped or failed before start assigned screen.
        if (::screen.isInitialized) screen.pause().stop().destroy()
    }

    /**
     * The token is written to shared preferences before the activity is built, so the app starts
     * signed in. The playback binding is registered first too, for the MediaController that binds
     * during setup.
     */
    private fun start(token: String): MainActivity {
        SharedPreferencesHelper(app).setString("token", token)
        Device.bindPlaybackService()
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        return screen.get()
    }

    private fun text(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        // Fetching nodes can throw while no Compose content is attached, so an error counts as not
        // found and the wait goes on; afterwards the first match is returned.
        compose.waitUntil(20_000) { runCatching { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false) }
        return compose.onAllNodesWithText(text, substring).onFirst()
    }

    /**
     * Unlike text, this has no error guard, so it is only used once content is on screen.
     */
    private fun gone(text: String) = compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    private fun openSevenDays() {
        text("Popular series")
        text("The Seven Days").performClick()
        text("In this series")
    }

    /**
     * Reads the comments the server holds for video vid-light of playlist pl-days, independent of
     * what the UI shows.
     */
    private fun comments(token: String) = JSONArray(http("api-v3/comments/get/pl-days/vid-light", token))

    @Test
    fun downloadEpisodeListOpenAndDelete() {
        start(member())
        text("Popular series")
        text("Downloads").performClick()
        text("You have no downloads yet") // nothing yet: the empty tab, no list
        text("Home").performClick()
        text("Table Talk").performClick()
        text("Water Everywhere").performScrollTo().performClick() // its bar (share, play, download) opens beside the player sheet's
        // Waiting for two Share buttons means both bars are on screen before the first Download
        // button is tapped.
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("Share").fetchSemanticsNodes().size == 2 }
        compose.onAllNodesWithContentDescription("Download")[0].performScrollTo().performClick()
        text("Added to")
        // Downloads are saved in externalCacheDir under the episode's id. A non-zero length shows
        // content was written, not just an empty file created.
        val file = File(app.externalCacheDir, "ep-water.mp4")
        assertTrue(file.length() > 0)
        text("Downloads").performClick()
        text("Table Talk").performClick()
        text("Water Everywhere")
        text("Downloads").performClick()
        // The first tap hits the row's icon; the second hits the confirm button of the dialog,
        // which has the same text.
        compose.onNodeWithContentDescription("Remove from downloads").performClick()
        text("Remove from downloads").performClick()
        text("You have no downloads yet")
        // Removing an episode from the tab also deletes its file from disk.
        assertFalse(file.exists())
    }

    @Test
    fun downloadVideoThenSeriesFromThePlaylistMenu() {
        start(member())
        openSevenDays()
        // menu is a node query that is resolved again on each use, so the same interaction can
        // open the playlist menu twice.
        val menu = compose.onAllNodesWithContentDescription("More options").onFirst()
        val files = listOf("vid-light", "vid-waters", "vid-rest").map { File(app.externalCacheDir, "$it.mp4") }
        menu.performClick()
        text("Download video").performClick()
        text("Added to")
        // Download video saves only vid-light, the first video of the series.
        assertEquals(listOf(true, false, false), files.map { it.exists() })
        menu.performClick()
        assertTrue(compose.onAllNodesWithText("Download video").fetchSemanticsNodes().isEmpty()) // not offered twice
        text("Download series").performClick()
        // The wait ends only when every file's length equals the first one's. A missing file has
        // length 0, so the wait goes on until all three are written.
        compose.waitUntil(20_000) { files.all { it.length() == files[0].length() } }
        text("Added to")
    }

    @Test
    fun offlineDownloadsTabOffersTheSettings() {
        start(member())
        text("Popular series")
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // Every registered network callback is told that the active network was lost, which is how
        // the app learns it is offline here.
        shadowOf(cm).networkCallbacks.forEach { it.onLost(cm.activeNetwork!!) }
        text("Can't access content")
        text("Open settings").performClick()
        // Open settings must start the system's internet connectivity panel.
        assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, shadowOf(app).nextStartedActivity.action)
    }

    private fun search(term: String) {
        text("Popular series")
        // The unmerged tree is searched, so the description is matched on the icon node itself.
        compose.onNodeWithContentDescription("SearchScreen", useUnmergedTree = true).performClick()
        text("light") // a recommended search from the stand-in's config
        compose.onNode(hasSetTextAction()).performTextInput(term)
        // Typing alone does not search; the IME action submits the term.
        compose.onNode(hasSetTextAction()).performImeAction()
    }

    @Test
    fun searchShowsCountedResultsKeepsHistoryAndOpensOne() {
        start(member())
        search("flood")
        // Each result tab shows its hit count. For flood the backend data gives 1 series, 2 videos
        // and 1 podcast.
        text("SERIES (1)")
        text("VIDEOS (2)")
        text("PODCASTS (1)")
        text("Cancel").performClick()
        text("RECENT SEARCHES").performClick()
        // Tapping a history entry repeats that search, so the SERIES tab comes back with the same
        // count.
        text("flood").performClick()
        text("SERIES (1)").performClick()
        text("Forty Days of Rain").performClick()
        // The substring match is needed because the episode's text holds more than its title.
        text("Building the Ark", substring = true)
    }

    @Test
    fun searchWithoutHitsShowsTheOptionsAndHistoryCanBeCleared() {
        start(member())
        search("zzzz")
        text("RECOMMENDED SEARCHES")
        // With no hits the count tabs are left out entirely rather than shown with zero.
        assertTrue(compose.onAllNodesWithText("SERIES (0)").fetchSemanticsNodes().isEmpty())
        text("RECENT SEARCHES").performClick()
        text("zzzz")
        text("Clear history").performClick()
        text("You have no recent searches")
    }

    @Test
    fun commentAddReplyReportDelete() {
        val other = member()
        // Another account posts first, so the signed-in user sees a comment they did not write.
        http("api-v3/comments/add", other, JSONObject().put("playlist_id", "pl-days").put("video_id", "vid-light").put("comment", "Someone else's words"))
        val token = member()
        val activity = start(token)
        openSevenDays()
        compose.onNodeWithContentDescription("Show more").performClick()
        text("Comments").performClick()
        text("Someone else's words")
        val field = compose.onNode(hasSetTextAction())
        val send = compose.onNodeWithContentDescription("SEND")
        send.performClick() // an empty comment: the stand-in refuses it, nothing is added
        field.performTextInput("A first thought")
        send.performClick()
        text("A first thought")
        // The server lists comments newest first, so the new comment comes before the other
        // account's.
        assertEquals(listOf("A first thought", "Someone else's words"), comments(token).let { a -> List(a.length()) { a.getJSONObject(it).getString("comment") } })
        // This is a lambda, so each use queries the menus again after comments are added or
        // removed.
        val menus = { compose.onAllNodesWithContentDescription("More options") }
        menus().onLast().performClick() // someone else's comment: report, no delete
        text("Report")
        assertTrue(compose.onAllNodesWithText("Delete").fetchSemanticsNodes().isEmpty())
        // The first Report is the menu item; the second is the confirm button of the Report an
        // issue dialog.
        text("Report").performClick()
        text("Report an issue")
        text("Report").performClick()
        text("Comment reported")
        // Here index 1 is the menu of the user's own comment: the reply is stored under the
        // server's first comment, and Delete is offered on it.
        menus()[1].performClick()
        text("Reply").performClick()
        field.performTextInput("An answer")
        send.performClick()
        text("An answer")
        assertEquals("An answer", comments(token).getJSONObject(0).getJSONArray("replies").getJSONObject(0).getString("comment"))
        menus()[1].performClick()
        text("Delete").performClick()
        text("Delete comment")
        text("Delete").performClick()
        gone("A first thought")
        // Only the other account's comment remains after the delete.
        assertEquals(1, comments(token).length())

        // Playing, then Home: the mini player reopens the playlist, whose comments are still its own.
        compose.onNodeWithContentDescription(app.getString(R.string.play_icon)).performClick()
        // takeIf turns false into null, so waitFor keeps idling the looper until playback reports
        // isPlaying.
        Device.waitFor { activity.playerViewModel.playbackViewState.value.isPlaying.takeIf { it } }
        compose.onNodeWithContentDescription(app.getString(R.string.back)).performClick()
        // The mini player's cover on Home shows that playback went on after going back.
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("Let There Be Light cover").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Let There Be Light").performClick()
        // Tapping the mini player reopens the playlist at the first of its three videos.
        text("Let There Be Light   (1/3)")
        compose.onNodeWithContentDescription("Show more").performClick()
        text("Comments").performClick()
        text("Someone else's words")
        field.performTextInput("Back again")
        send.performClick()
        text("Back again")
        // The new comment is stored under pl-days/vid-light again, so the reopened playlist posts
        // to the same video.
        assertEquals("Back again", comments(token).getJSONObject(0).getString("comment"))
    }
}
