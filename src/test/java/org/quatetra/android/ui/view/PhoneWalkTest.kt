/*
 * Walks the app on a phone-sized Robolectric screen. MainActivity hands over to
 * QuestionnaireActivity, and the test then signs in, opens each tab, a playlist and the player.
 * Compose nodes go through touch(matcher) and the player's Views through touch(activity, view).
 * Both first assert that the control has a size and lies within 360 x 740, then let the main
 * looper run. Each activity is built from the intent that the one before it started.
 */
package org.quatetra.android.ui.view

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.SemanticsMatcher
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.quatetra.android.Device
import org.quatetra.android.R
import org.quatetra.android.TestBackend
import org.quatetra.android.questionnaire.ui.view.QuestionnaireActivity
import org.quatetra.android.util.SharedPreferencesHelper
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The ways in from the start on a 360 x 740 dp phone, each taken by a touch at the control's centre: every control
 * touched has a size and lies on the screen, or the walk fails.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class PhoneWalkTest {
    /**
     * The rule is empty because the test builds the activities itself; the rule finds their
     * Compose content.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Before
    fun realm() = assumeTrue("Realm Kotlin has no native library for this machine", TestBackend.realmLoads)

    private val app get() = RuntimeEnvironment.getApplication()

    private fun waitForText(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** Touches the first control matching [matcher] at its centre, after checking that it has a size and is on screen. */
    private fun touch(matcher: SemanticsMatcher) {
        compose.waitUntil(20_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        val node = compose.onAllNodes(matcher).onFirst()
        // boundsInWindow is in window pixels and is compared directly with the 360 and 740 of the
        // qualifiers.
        val box = node.fetchSemanticsNode().boundsInWindow
        assertTrue("$matcher is at $box, not on the 360 x 740 screen",
            box.width > 0 && box.height > 0 && box.left >= 0 && box.top >= 0 && box.right <= 360 && box.bottom <= 740)
        node.performTouchInput { click() }
        // The block never returns a value, so this only lets the main looper run, and the touch's
        // effects settle.
        Device.waitFor(1) { null }
    }

    private fun touch(text: String) = touch(hasText(text) and hasClickAction())

    /** Touches [view] where it lies in the window, after checking that it has a size and is on screen. */
    private fun touch(activity: Activity, view: View) {
        // For example, a 48 x 48 view at (300, 20) passes with its right edge at 348 ≤ 360, and is
        // touched at (324, 44).
        val at = IntArray(2).also(view::getLocationInWindow)
        assertTrue("${view.resources.getResourceEntryName(view.id)} is at ${at.toList()}, ${view.width} x ${view.height}",
            view.isShown && view.width > 0 && view.height > 0 && at[0] >= 0 && at[1] >= 0 && at[0] + view.width <= 360 && at[1] + view.height <= 740)
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        // DOWN and UP share one timestamp and one point, so the view's own touch handling reads
        // them as a tap.
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, it, x, y, 0))
        }
        Device.waitFor(1) { null }
    }

    @Test
    fun signInTabsPlaylistAndPlayerControlsAreReachedByTouch() {
        val (email, _) = TestBackend.register(2)
        Device.bindPlaybackService()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // With no token, MainActivity starts QuestionnaireActivity, which is built from that
        // recorded intent.
        Robolectric.buildActivity(QuestionnaireActivity::class.java, Device.waitFor { shadowOf(app).nextStartedActivity }!!).setup()
        waitForText(app.getString(R.string.get_started))
        touch(app.getString(R.string.already_member))
        // Visits the password-reset screen, so its Back control is checked for reach as well.
        touch(app.getString(R.string.forgot_password))
        touch(hasContentDescription("Back"))
        touch(app.getString(R.string.already_member))
        // The first text field takes the e-mail and the second the password, in the order they
        // appear.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(email)
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("secret1")
        // !hasSetTextAction skips any text field that also carries the Log in text, which leaves
        // the button.
        touch(hasText(app.getString(R.string.log_in)) and hasClickAction() and !hasSetTextAction())
        // Each try idles Compose first so the sign-in can finish; the intent it yields starts
        // MainActivity again.
        val main = Device.waitFor { compose.waitForIdle(); shadowOf(app).nextStartedActivity }!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        // Profile shows the user's e-mail, and every other tab shows its own name.
        listOf("Search", "Downloads", "Profile").forEach { tab -> touch(tab); waitForText(if (tab == "Profile") email else tab) }
        touch("Home")
        touch("The Seven Days")
        waitForText("Let There Be Light")
        touch(hasContentDescription("Play"))
        // Waits up to 30 s for the player view to appear under the decor view.
        compose.waitUntil(30_000) { Device.waitFor(1) { Device.playerView(activity.window.decorView) } != null }
        val player = Device.playerView(activity.window.decorView)!!
        // The controls must be shown before the bounds check can pass for them.
        player.showController()
        Device.waitFor(2) { null }
        compose.waitForIdle()
        val prefs = SharedPreferencesHelper(app)
        touch(activity, player.findViewById<View>(R.id.exo_audio_video)!!)
        // The audio-only toggle stores true under AUDIO_ONLY; takeIf turns false into null so
        // waitFor keeps waiting.
        assertTrue(Device.waitFor { prefs.getBoolean("AUDIO_ONLY", false).takeIf { it } } == true)
        touch(activity, player.findViewById<View>(R.id.exo_fullscreen)!!)
        // Full screen is read from the view model that the activity holds.
        assertTrue(activity.mediaViewModel.videoFullscreenState.value.isFullscreen)
    }
}
