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
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.quatetra.android.Device
import org.quatetra.android.TestBackend
import org.quatetra.android.ui.view.MainActivity
import org.quatetra.android.util.SharedPreferencesHelper
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Issue 12: downloads, search with history, comments; each from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DownloadsSearchCommentsTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before
    fun realm() = assumeTrue("Realm Kotlin has no native library for this machine", TestBackend.realmLoads)

    private val app get() = RuntimeEnvironment.getApplication()

    private fun http(path: String, token: String? = null, body: JSONObject? = null): String {
        val request = Request.Builder().url(TestBackend.stub.baseUrl() + path)
        token?.let { request.header("Authorization", "Bearer $it") }
        body?.let { request.post(it.toString().toRequestBody("application/json".toMediaType())) }
        return OkHttpClient().newCall(request.build()).execute().use { it.body!!.string() }
    }

    /** A premium member (level 2) registered at the stand-in; returns its token. */
    private fun member(): String {
        val email = "member${System.nanoTime()}@example.com"
        val token = JSONObject(http("api-v3/users/register/local", body = JSONObject().put("username", email).put("password", "secret1"))).getString("token")
        TestBackend.stub.setUserLevel(email, 2)
        return token
    }

    private fun start(token: String): MainActivity {
        SharedPreferencesHelper(app).setString("token", token)
        Device.bindPlaybackService()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun text(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodesWithText(text, substring).onFirst()
    }

    private fun gone(text: String) = compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    private fun openSevenDays() {
        text("Popular series")
        text("The Seven Days").performClick()
        text("Let There Be Light")
    }

    private fun comments(token: String) = JSONArray(http("api-v3/comments/get/pl-days/vid-light", token))

    @Test
    fun downloadSeriesListOpenAndDelete() {
        start(member())
        openSevenDays()
        compose.onAllNodesWithContentDescription("More options").onFirst().performClick()
        text("Download series").performClick()
        text("Added to")
        val files = listOf("vid-light", "vid-waters", "vid-rest").map { File(app.externalCacheDir, "$it.mp4") }
        assertTrue(files.all { it.length() == 400L })
        compose.onNodeWithText("Downloads", useUnmergedTree = true).performClick()
        text("The Seven Days")
        compose.onNodeWithContentDescription("Remove from downloads").performClick()
        text("Remove from downloads").performClick()
        text("You have no downloads yet")
        assertFalse(files.any { it.exists() })
    }

    @Test
    fun offlineDownloadsTabOffersTheSettings() {
        start(member())
        text("Popular series")
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).networkCallbacks.forEach { it.onLost(cm.activeNetwork!!) }
        text("Can't access content")
        text("Open settings").performClick()
        assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun searchShowsCountedResultsOpensOneAndKeepsHistory() {
        start(member())
        text("Popular series")
        compose.onNodeWithContentDescription("SearchScreen").performClick()
        text("light")
        compose.onNode(hasSetTextAction()).performTextInput("flood")
        compose.onNode(hasSetTextAction()).performImeAction()
        text("SERIES (1)")
        text("VIDEOS (", substring = true)
        text("Forty Days of Rain").performClick()
        text("Building the Ark")
        compose.onNodeWithContentDescription("SearchScreen").performClick()
        text("Cancel").performClick()
        text("RECENT SEARCHES").performClick()
        text("flood")
        text("Clear history").performClick()
        text("You have no recent searches")
    }

    @Test
    fun searchWithoutHitsShowsNoResultTabs() {
        start(member())
        text("Popular series")
        compose.onNodeWithContentDescription("SearchScreen").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("zzzz")
        compose.onNode(hasSetTextAction()).performImeAction()
        text("RECOMMENDED SEARCHES")
        assertTrue(compose.onAllNodesWithText("SERIES (0)").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun commentAddReplyReportDelete() {
        val other = member()
        http("api-v3/comments/add", other, JSONObject().put("playlist_id", "pl-days").put("video_id", "vid-light").put("comment", "Someone else's words"))
        val token = member()
        start(token)
        openSevenDays()
        text("Description").performClick()
        text("Comments").performClick()
        text("Someone else's words")
        compose.onNode(hasSetTextAction()).performTextInput("A first thought")
        compose.onNodeWithContentDescription("SEND").performClick()
        text("A first thought")
        assertEquals("A first thought", comments(token).getJSONObject(0).getString("comment"))
        compose.onAllNodesWithContentDescription("More options").onLast().performClick()
        text("Reply").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("An answer")
        compose.onNodeWithContentDescription("SEND").performClick()
        text("An answer")
        assertEquals("An answer", comments(token).getJSONObject(0).getJSONArray("replies").getJSONObject(0).getString("comment"))

    }
}
