/*
 * Robolectric tests of sign-up, sign-in and password recovery, driven through the Compose
 * questionnaire and through NewPasswordActivity's views against TestBackend's HTTP stub. Each test
 * builds e-mail addresses from System.nanoTime() so that accounts registered on the shared backend
 * do not collide. Accounts are set up directly with OkHttp posts, then the UI is driven by its
 * text. Results are checked both on screen, through texts, toasts, dialogs and the next started
 * activity, and at the backend, through login status codes and the user record read with the token
 * the app stored. The UI tests begin with startQuestionnaire, which follows MainActivity's
 * hand-off to QuestionnaireActivity.
 */
package org.quatetra.android.jobs

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import org.quatetra.android.ui.view.MainActivity
import org.quatetra.android.ui.view.NewPasswordActivity
import org.quatetra.android.util.SharedPreferencesHelper
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Onboarding questionnaire, sign in, forgot password, new password from the magic link. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class OnboardingTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before
    fun realm() = assumeTrue("Realm Kotlin has no native library for this machine", TestBackend.realmLoads)

    /**
     * A getter, so every use reads the application Robolectric set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** POSTs JSON to the stand-in; the status and the reply body. */
    private fun post(path: String, json: JSONObject): Pair<Int, JSONObject> =
        OkHttpClient().newCall(Request.Builder().url(TestBackend.stub.baseUrl() + path).post(json.toString().toRequestBody("application/json".toMediaType())).build()
        ).execute().use { it.code to JSONObject(it.body!!.string()) }

    /** The stand-in's record of the user whose token the app stored. */
    private fun storedUser(): JSONObject = OkHttpClient().newCall(Request.Builder().url(TestBackend.stub.baseUrl() + "api-v3/users/sync")
        .header("Authorization", "Bearer ${SharedPreferencesHelper(app).getString("token")}").build()
    ).execute().use { JSONObject(it.body!!.string()) }

    private fun login(email: String, password: String) =
        post("api-v3/auth/login/local", JSONObject().put("username", email).put("password", password))

    private fun register(email: String, password: String) =
        post("api-v3/users/register/local", JSONObject().put("username", email).put("password", password))

    /** The app's start without a token: MainActivity makes a temporary user and hands over to the questionnaire. */
    private fun startQuestionnaire() {
        Device.bindPlaybackService()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Device.waitFor polls until the lambda returns non-null; the !! fails the test if
        // MainActivity never started another activity.
        val next = Device.waitFor { shadowOf(app).nextStartedActivity }!!
        assertEquals(QuestionnaireActivity::class.java.name, next.component?.className)
        // Robolectric does not launch started activities by itself, so the questionnaire is built
        // from the very intent MainActivity sent.
        Robolectric.buildActivity(QuestionnaireActivity::class.java, next).setup()
    }

    /**
     * Calling waitForIdle inside each poll lets Compose settle before checking for a started
     * activity; the result is null if nothing was started in time.
     */
    private fun nextActivity() = Device.waitFor { compose.waitForIdle(); shadowOf(app).nextStartedActivity }?.component?.className

    private fun waitForText(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun tap(text: String) {
        waitForText(text)
        // Requiring a click action as well as the text avoids picking a plain label that shows the
        // same words as the button.
        compose.onAllNodes(hasText(text) and hasClickAction()).onFirst().performClick()
    }

    private fun waitForToast(text: String) =
        assertEquals(text, Device.waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == text } })

    /** The n-th text field on screen gets this text instead of what it holds. */
    private fun retype(n: Int, text: String) = compose.onAllNodes(hasSetTextAction())[n].performTextReplacement(text)

    private fun type(label: String, text: String) =
        compose.onAllNodes(hasSetTextAction() and hasText(label)).onFirst().performTextInput(text)

    @Test
    fun onboardingQuestionnaireRegistersTheTemporaryUserAndGoesHome() {
        // This address is registered up front so that the first "Create account" attempt hits the
        // address-already-used error.
        val taken = "taken${System.nanoTime()}@example.com"
        register(taken, "secret1")
        val email = "new${System.nanoTime()}@example.com"
        startQuestionnaire()
        tap(app.getString(R.string.get_started))                    // Welcome screen
        waitForText("A few questions help us suggest where to start.")
        tap("Get started")                                           // profile_start
        tap("I know the main ones")                                  // single_choice, forces next
        tap("Podcasts"); tap("Holidays"); tap("Next")                // multiple_choice
        waitForText("Would you watch these?")                        // like_dislike
        compose.onAllNodesWithContentDescription(app.getString(R.string.yes)).onFirst().performClick()
        compose.onAllNodesWithContentDescription(app.getString(R.string.no)).onFirst().performClick()
        tap("Continue")                                              // slide show
        waitForText("Save your progress")                            // profile_input; the birthday picker opens
        // The dialog shows its button text in upper case, so the cancel label is uppercased to
        // match it.
        tap(app.getString(R.string.cancel).uppercase())
        type("Birthday", "1990/04/02")
        type("Phone", "5550100")
        // useUnmergedTree is needed because in the merged tree the arrow is folded into its parent
        // and cannot be matched by its sibling's text.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Home country")), useUnmergedTree = true)
            .onFirst().performClick()                                // the country arrow (it has no description)
        tap("Albania")
        type("Email", taken)
        type("Password", "secret1")
        tap("Create account")
        waitForText(app.getString(R.string.fill_email_used))         // check-username-exists says taken
        // After the failed attempt the e-mail field holds the taken address, so it is found by
        // that text and replaced.
        compose.onAllNodes(hasSetTextAction() and hasText(taken)).onFirst().performTextReplacement(email)
        tap("Create account")
        tap("Start watching")                                        // profile_complete → ACTION_HOME → end
        tap("Mostly listening")                                      // the next questionnaire, for registered users
        type("City", "Haifa")
        tap("Done")
        assertEquals(MainActivity::class.java.name, nextActivity())
        assertEquals(200, login(email, "secret1").first)
        val user = storedUser()
        // The expected phone "+15550100" differs from the typed "5550100", which checks the prefix
        // the app adds. getString on the completed_questionnaires array returns its JSON text, so
        // both questionnaire names are compared as one string.
        assertEquals(listOf(email, "Haifa", "+15550100", "Albania", "false", "[\"onboarding\",\"preferences\"]"),
            listOf("username", "meta_city", "meta_phone", "meta_country", "is_temporary", "completed_questionnaires").map { user.getString(it) })
    }

    @Test
    fun signInChecksItsFieldsThenAFreeUserTakesTheQuestionnaireAndAMemberGoesHome() {
        val free = "free${System.nanoTime()}@example.com"
        val member = "member${System.nanoTime()}@example.com"
        register(free, "secret1")
        register(member, "secret1")
        // Raising only this account to level 2 is what sends it straight to Home, while the free
        // account is routed to a questionnaire.
        TestBackend.stub.setUserLevel(member, 2)
        startQuestionnaire()
        tap(app.getString(R.string.already_member))                  // Welcome → LogIn
        val logIn = app.getString(R.string.log_in)
        tap(logIn)
        // The first tap is made with both fields empty, so the e-mail check fires before the
        // password checks; later taps each fix one field at a time.
        waitForToast(app.getString(R.string.fill_email))
        retype(0, free)
        tap(logIn)
        waitForToast(app.getString(R.string.fill_password))
        retype(1, "secre")
        tap(logIn)
        waitForToast(app.getString(R.string.fill_password_length))
        retype(1, "wrong12")
        tap(logIn)
        waitForToast("Wrong e-mail or password.")                    // the stand-in's message
        retype(1, "secret1")
        tap(logIn)
        waitForText("How do you like to learn?")                     // free, no trial: the questionnaire named at sign in
        assertEquals(free, storedUser().getString("username"))
        // A fresh QuestionnaireActivity without an intent starts the sign-in again, this time for
        // the member.
        Robolectric.buildActivity(QuestionnaireActivity::class.java).setup()
        tap(app.getString(R.string.already_member))
        retype(0, member)
        retype(1, "secret1")
        tap(logIn)
        assertEquals(MainActivity::class.java.name, nextActivity())
        assertEquals(member, storedUser().getString("username"))
    }

    @Test
    fun forgotPasswordFromTheQuestionnairesLoginPromptSendsTheMagicLink() {
        val email = "forgot${System.nanoTime()}@example.com"
        register(email, "secret1")
        startQuestionnaire()
        tap(app.getString(R.string.get_started))
        tap("Get started")
        tap("I already have an account")                             // the questionnaire's login control
        tap(app.getString(R.string.forgot_password))
        val send = app.getString(R.string.send_caps)
        retype(0, "nobody")
        tap(send)
        waitForToast("The email address is invalid.")
        retype(0, email)
        tap(send)
        // The check comes right after the tap, while the request is still pending and the waiting
        // dialog is shown.
        assertTrue(ShadowDialog.getShownDialogs().any { it is AlertDialog })  // the SpotsDialog while waiting
        waitForToast("A sign-in link was sent to $email.")
        assertNotNull(TestBackend.stub.magicLinkToken(email))
        waitForText(app.getString(R.string.already_member))           // back, as the screen's back button goes: Welcome
    }

    @Test
    fun theMagicLinkSetsANewPassword() {
        val email = "newpass${System.nanoTime()}@example.com"
        register(email, "oldpass1")
        // The magic link is requested directly so that the backend holds a token for this address
        // before the link intent is built.
        post("api-v3/auth/magic-link", JSONObject().put("email", email))
        val link = Intent(Intent.ACTION_VIEW,
            Uri.parse("https://www.example-site.example/magic-link/$email/${TestBackend.stub.magicLinkToken(email)}"))
        // Checks that the manifest routes the link to NewPasswordActivity, since the activity is
        // then built directly rather than resolved.
        assertEquals(NewPasswordActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)
        val activity = Robolectric.buildActivity(NewPasswordActivity::class.java, link).setup().get()
        val password = activity.findViewById<EditText>(R.id.password_tv)!!
        val repeat = activity.findViewById<EditText>(R.id.repeat_password_tv)!!
        val error = activity.findViewById<TextView>(R.id.error_tv3)!!
        val send = activity.findViewById<Button>(R.id.send_button)!!
        send.performClick()
        assertEquals("Password is empty.", error.text.toString())
        password.setText("newpass1")
        repeat.setText("newpass2")
        send.performClick()
        assertEquals("Passwords doesn't match", error.text.toString())
        repeat.setText("newpass1")
        send.performClick()
        // Waits for the appcompat dialog whose message reports success; the !! fails the test if
        // it never appears.
        val done = Device.waitFor {
            (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf {
                it.findViewById<TextView>(android.R.id.message)?.text == "Password updated successfully."
            }
        }!!
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(MainActivity::class.java.name, nextActivity())
        assertEquals(200, login(email, "newpass1").first)
        // A 401 for the old password confirms that it was replaced and not just joined by the new
        // one.
        assertEquals(401, login(email, "oldpass1").first)
    }
}
