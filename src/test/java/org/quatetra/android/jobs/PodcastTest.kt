package org.quatetra.android.jobs

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import java.io.File
import java.time.Duration
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.quatetra.android.Device
import org.quatetra.android.TestBackend
import org.quatetra.android.ui.view.MainActivity
import org.quatetra.android.util.SharedPreferencesHelper
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The podcast screen and its episodes, from a link into the app, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PodcastTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun realm() = assumeTrue("Realm Kotlin has no native library for this machine", TestBackend.realmLoads)

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var token: String
    private lateinit var player: androidx.media3.common.Player
    private lateinit var screen: ActivityController<MainActivity>

    /** Ends the screen, so the playback that a test starts does not run on into the next test. */
    @After
    fun end() {
        if (::screen.isInitialized) screen.pause().stop().destroy()
    }

    /** A member (level 2) follows a link to https://www.example-site.example/[path]. */
    private fun open(path: String, shows: String): MainActivity {
        token = TestBackend.register(2).second
        SharedPreferencesHelper(app).setString("token", token)
        val service = Device.bindPlaybackService()
        player = service.javaClass.getDeclaredField("player").apply { isAccessible = true }.get(service) as androidx.media3.common.Player
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example-site.example/$path"))
        screen = Robolectric.buildActivity(MainActivity::class.java, link).setup()
        return screen.get().also { see(shows) }
    }

    private fun see(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** Taps an episode: its bar (share, play, download) opens under it, beside the player sheet's. */
    private fun openBarOf(episode: String) {
        tap(episode)
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Share").fetchSemanticsNodes().size == 2 }
    }

    private fun tap(text: String) = compose.onAllNodesWithText(text).onFirst().performScrollTo().performClick()

    /** The [n]th control with this description: the episode's bar comes before the player sheet. */
    private fun tap(description: String, n: Int) = compose.onAllNodesWithContentDescription(description)[n].performScrollTo().performClick()

    /** Lets [seconds] of device time pass (the player's clock, the app's timers), HTTP running meanwhile. */
    private fun listen(seconds: Int) = repeat(seconds * 10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }

    /** The podcast as the stand-in keeps it for this user. */
    private fun standIn(): JSONObject = OkHttpClient().newCall(
        Request.Builder().url(TestBackend.stub.baseUrl() + "api-v4/podcast?id=pod-table").header("Authorization", "Bearer $token").build()
    ).execute().use { JSONObject(it.body!!.string()) }

    private fun resumeAt(episode: String): Int = standIn().getJSONArray("seasons").let { seasons ->
        (0 until seasons.length()).flatMap { s -> seasons.getJSONObject(s).getJSONArray("episodes").let { e -> (0 until e.length()).map(e::getJSONObject) } }
    }.first { it.getString("id") == episode }.getInt("resume_at")

    @Test
    fun anEpisodeLinkShowsThePodcastAtItsSeasonAndSeasonsSwitch() {
        open("episode/ep-lights", "Table Talk")
        listOf("Podcast • Omer Lind | Host • Dana Reyes | Teacher", "Listeners like you", "Start listening", "Season 2",
            "Cities and Towers", "Dec 15, 2024 • 24m", "Lights in the Window", "Why the lamps face the street.")
            .forEach { compose.onAllNodesWithText(it, substring = true).onFirst().assertExists() }
        compose.onAllNodesWithContentDescription("Choose a season").onFirst().performScrollTo().performClick()
        tap("Season 1")
        see("Beginnings")
        assertTrue(compose.onAllNodesWithText("Cities and Towers").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun anEpisodePlaysWithSpeedSkipsAndProgressAtTheStandIn() {
        val activity = open("podcasts/pod-table", "Table Talk")
        openBarOf("Water Everywhere")
        tap("Play or pause", 1)
        listen(5)
        assertTrue(player.isPlaying)
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().matches(Regex("https://127.0.0.1:\\d+/media/ep-water.mp3")))
        // The mini player opens the player sheet: times, speed, skips.
        compose.onAllNodesWithContentDescription("Water Everywhere cover").onFirst().performClick()
        see("1.0x")
        compose.onAllNodesWithText("1.0x").onLast().performClick()
        tap("1.5x")
        listen(1)
        assertEquals(1.5f, player.playbackParameters.speed)
        see("1.5x")
        assertEquals(1.5f, SharedPreferencesHelper(app).getFloat("PLAYBACK_SPEED"))
        val before = player.currentPosition
        compose.onAllNodesWithContentDescription("Forward 30 seconds").onFirst().performClick()
        listen(1)
        val forward = player.currentPosition
        compose.onAllNodesWithContentDescription("Back 10 seconds").onFirst().performClick()
        listen(1)
        assertTrue(forward - before in 30_000..32_000) // 30 s on, and 1 s at 1.5x
        assertTrue(forward - player.currentPosition in 8_000..9_000) // 10 s back, 1 s at 1.5x on
        see("00:3") // the sheet's time
        // Progress goes to the stand-in when playing starts and every 30 s after.
        listen(30)
        assertEquals("ep-water", standIn().getString("current_episode_id"))
        assertTrue(resumeAt("ep-water") >= 40)
        assertTrue(activity.playerViewModel.playbackViewState.value.isPlaying)
    }

    @Test
    fun anEpisodeDownloadsDeletesAndShares() {
        open("podcasts/pod-table", "Table Talk")
        // The harmless mistake: "Downloaded" with nothing downloaded yet is off, and the list stays whole.
        tap("Downloaded")
        compose.onAllNodesWithText("Beginnings").onFirst().assertExists()
        openBarOf("Water Everywhere")
        tap("Download", 0)
        see("Added to")
        val file = File(app.externalCacheDir, "ep-water.mp4")
        assertTrue(file.length() > 0)
        tap("Downloaded")
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Beginnings").fetchSemanticsNodes().isEmpty() }
        compose.onAllNodesWithText("Water Everywhere").onFirst().assertExists()
        tap("Download", 0) // now deletes
        compose.waitUntil(5_000) { !file.exists() }
        tap("All")
        see("Beginnings")
        // Share from the podcast's menu.
        compose.onAllNodesWithContentDescription("Show more").onFirst().performScrollTo().performClick()
        tap("Share")
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.example-site.example/playlist/pod-table", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
