/*
 * Robolectric UI tests that sign a level-2 member in through TestBackend, start MainActivity and
 * drive its Compose screens by their visible text. Each test stores a freshly registered token
 * before the activity is built, so the app starts already signed in. The helpers wait up to 20
 * seconds for text, because screens fill in only after the backend replies. The tests cover the
 * home feed, book and holiday screens, the details sheet and its links, deep-link intents, the
 * share chooser and the switch to Downloads when the network drops. The @Before assumption skips
 * every test where Realm's native library cannot load.
 */
package org.quatetra.android.jobs

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import org.junit.Assert.assertEquals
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** Home feed, books and parshas, details sheet and links, deep links, share, connectivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class HomeAndLinksTest {
    /**
     * createEmptyComposeRule sets no content of its own; it reaches the Compose hierarchy of
     * whatever activity Robolectric starts, so a test must launch MainActivity before it queries
     * any node.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Before
    fun realm() = assumeTrue("Realm Kotlin has no native library for this machine", TestBackend.realmLoads)

    /** Registers a member (level 2) at the stand-in, stores its token and starts MainActivity. */
    private fun startAsMember(intent: Intent? = null): ActivityController<MainActivity> {
        // The token has to be stored before buildActivity, because setup() runs onCreate straight
        // away; the second element of the pair from register(2) is what is saved as "token".
        SharedPreferencesHelper(RuntimeEnvironment.getApplication()).setString("token", TestBackend.register(2).second)
        Device.bindPlaybackService()
        // setup() takes the activity through create, start, postCreate, resume and visible in one
        // call; a non-null intent becomes the launch intent, which the deep-link test relies on.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * Matching by substring lets a title still count when the screen adds a suffix such as
     * "(1/3)"; waitUntil fails the test with a timeout if no node appears within 20 000 ms.
     */
    private fun waitForText(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Takes the first match, because the same text can show in several places at once, such as a
     * hero and a row.
     */
    private fun tap(text: String) = compose.onAllNodesWithText(text).onFirst().performClick()

    /**
     * Scrolls the first scrollable container on screen until a node with that text is composed,
     * since lazy lists compose far items only once they are scrolled to.
     */
    private fun scrollHomeTo(text: String) =
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text))

    /** Opens the home hero (The Seven Days) and waits for its first video. */
    private fun openHeroPlaylist() {
        waitForText("Popular series")
        tap("The Seven Days")
        waitForText("Let There Be Light")
    }

    @Test
    fun homeShowsHeroSectionsAndBooks() {
        startAsMember()
        waitForText("Popular series")
        compose.onAllNodesWithText("Forty Days of Rain").onFirst().assertExists()
        scrollHomeTo("All Holidays")
        compose.onNodeWithText("Genesis").assertExists()
        compose.onNodeWithText("Hanukkah").assertExists()
    }

    @Test
    fun aBookOpensItsParshasAndAParshaItsPlaylists() {
        startAsMember()
        waitForText("Popular series")
        scrollHomeTo("All Parshas")
        tap("Genesis")
        waitForText("2 - Noach")
        compose.onNodeWithText("The book of beginnings.").assertExists()
        tap("2 - Noach")
        waitForText("Scattered Languages")
        compose.onAllNodesWithText("Forty Days of Rain").onFirst().assertExists()
        // Purim has spotlights only: no hero, an empty video list.
        for ((holiday, shows) in listOf("Hanukkah" to "Lamps That Last", "Purim" to "Scattered Languages")) {
            tap("Home")
            scrollHomeTo("All Holidays")
            tap(holiday)
            // Waits for "Popular series" to disappear so Home is known to be gone before the
            // holiday's own content is looked for, because the show titles can also appear on
            // Home.
            compose.waitUntil(20_000) { compose.onAllNodesWithText("Popular series").fetchSemanticsNodes().isEmpty() }
            waitForText(shows)
        }
    }

    /** Taps the served link whose text is [text], where its letters lie in the last text that holds it. */
    private fun tapLink(text: String) {
        waitForText(text)
        // onLast picks the last node holding the text, which here is the opened description rather
        // than an earlier copy of the words.
        val node = compose.onAllNodesWithText(text, substring = true).onLast()
        val semantics = node.fetchSemanticsNode().config
        // The GetTextLayoutResult action appends the node's text layout to the list it is given;
        // single() fails unless exactly one layout was added.
        val layout = mutableListOf<TextLayoutResult>().also { semantics[SemanticsActions.GetTextLayoutResult].action!!(it) }.single()
        // Finds where the link starts in the node's joined text and adds one, so the click lands
        // on the link's second character. For example, a link starting at offset 10 uses the
        // bounding box of character 11; its center is in node-local coordinates, which is what
        // click() expects.
        val at = layout.getBoundingBox(semantics[SemanticsProperties.Text].joinToString("").indexOf(text) + 1).center
        node.performTouchInput { click(at) }
    }

    @Test
    fun detailsSheetShowsDescriptionTranscriptAndOpensItsLinks() {
        val activity = startAsMember().get()
        openHeroPlaylist()
        tap("Description")
        waitForText("Why does the story begin with light?")
        tap("Transcript")
        waitForText("Then a single sentence changes everything")
        // The served description links to a book, then to a playlist.
        compose.onNode(hasText("Description") and isSelectable()).performClick()
        tapLink("Read on in the book of Genesis")
        waitForText("1 - Bereshit")
        // Back from the book screen should return to the playlist, which is then recognised by its
        // "(1/3)" position text.
        activity.onBackPressedDispatcher.onBackPressed()
        waitForText("Let There Be Light   (1/3)")
        tap("Description")
        tapLink("Then watch what came next")
        waitForText("Building the Ark   (1/2)")
    }

    @Test
    fun detailsSheetOpensItsParshaHolidayAndWebLinks() {
        val activity = startAsMember().get()
        openHeroPlaylist()
        for ((link, shows) in listOf("The Noach reading" to "Scattered Languages", "Light the Hanukkah lamps" to "Lamps That Last")) {
            tap("Description")
            tapLink(link)
            waitForText(shows)
            activity.onBackPressedDispatcher.onBackPressed()
            waitForText("Let There Be Light   (1/3)")
        }
        tap("Description")
        tapLink("Notes on the first day")
        // A web link leaves the app, so Robolectric only records the started intent;
        // nextStartedActivity returns that intent for the check.
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to Uri.parse("https://example.org/notes/first-day"), web.action to web.data)
    }

    @Test
    fun playlistPodcastAndEpisodeLinksOpenTheirScreens() {
        val link = { path: String -> Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example-site.example/$path")) }
        var shown = startAsMember(link("playlist/the-seven-days"))
        waitForText("Let There Be Light")
        waitForText("Series • The Seven Days")
        for ((path, episode) in listOf("podcasts/pod-table" to "Water Everywhere", "episode/ep-cities" to "Cities and Towers")) {
            // Each link is opened in a fresh activity, and the previous one is first taken down
            // through pause, stop and destroy.
            shown.pause().stop().destroy()
            shown = Robolectric.buildActivity(MainActivity::class.java, link(path)).setup()
            waitForText(episode)
            compose.onAllNodesWithText("Table Talk").onFirst().assertExists()
        }
        shown.pause().stop().destroy()
        Robolectric.buildActivity(MainActivity::class.java, link("playlists")).setup() // names no playlist: Home
        waitForText("Popular series")
    }

    @Test
    fun sharingAPlaylistStartsAChooser() {
        startAsMember()
        openHeroPlaylist()
        compose.onAllNodesWithContentDescription("More options").onFirst().performClick()
        tap("Share")
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual send intent in EXTRA_INTENT; the !! fails the test if it
        // is absent.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.example-site.example/playlist/pl-days", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Watch Let There Be Light", send.getStringExtra(Intent.EXTRA_TITLE))
    }

    @Test
    fun losingTheNetworkGoesToDownloadsAndComingBackReturnsHome() {
        val activity = startAsMember().get()
        waitForText("Popular series")
        val manager = activity.getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(manager)
        // The Robolectric shadow keeps the callbacks the app registered; calling onLost on each of
        // them makes the app believe the active network is gone.
        connectivity.networkCallbacks.forEach { it.onLost(manager.activeNetwork!!) }
        waitForText("1. Your device is offline.")
        // The harmless mistake: tapping another tab while offline stays on Downloads and says why.
        tap("Search")
        waitForText("No internet connection")
        compose.onNodeWithText("1. Your device is offline.").assertExists()
        // onAvailable on the same callbacks restores the network, after which the app should
        // return to Home.
        connectivity.networkCallbacks.forEach { it.onAvailable(manager.activeNetwork!!) }
        waitForText("Popular series")
    }
}
