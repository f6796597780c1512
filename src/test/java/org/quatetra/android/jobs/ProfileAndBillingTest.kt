/*
 * Launches MainActivity under Robolectric with accounts registered at TestBackend and checks the
 * profile screen, sign-out, the subscription upgrade, the expiry dialog, the notification
 * permission request and the Remote Config update dialog. Each test registers an account first, so
 * its token is already in preferences when launch() builds the activity. Compose queries go
 * through an empty rule that finds whichever activity launch() sets up. The billing test swaps a
 * private field of the view model for a local BillingClient and feeds it a purchase by hand. After
 * each test, noUpdateDemand clears the Remote Config defaults that the update test sets.
 */
package org.quatetra.android.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.android.billingclient.api.*
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import io.intercom.android.sdk.Intercom
import io.realm.kotlin.ext.query
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.quatetra.android.Device
import org.quatetra.android.R
import org.quatetra.android.TestBackend
import org.quatetra.android.app.App
import org.quatetra.android.model.HomeModel
import org.quatetra.android.model.UserModel
import org.quatetra.android.questionnaire.ui.view.QuestionnaireActivity
import org.quatetra.android.ui.view.MainActivity
import org.quatetra.android.util.SharedPreferencesHelper
import org.quatetra.android.viewmodel.BillingViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Profile, subscriptions and purchase, notification permission, expiry and force-update dialogs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough for the profile's last row
class ProfileAndBillingTest {
    /**
     * The empty rule starts no activity of its own; it reads the Compose content of the activity
     * that launch() creates.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A new helper is built on each access, so it wraps the application of the running test.
     */
    private val prefs get() = SharedPreferencesHelper(app)

    /**
     * A failed assumption marks the test as skipped, not failed, on machines where Realm cannot
     * load.
     */
    @Before
    fun realm() = assumeTrue("Realm Kotlin has no native library for this machine", TestBackend.realmLoads)

    /** Registers an account at the stand-in at this level and stores its token; returns the e-mail. */
    private fun account(level: Int): String {
        // The pair holds the e-mail and the token; the token has to be stored before launch(),
        // because the activity is only built there.
        val (email, token) = TestBackend.register(level)
        prefs.setString("token", token)
        return email
    }

    private fun launch(notificationsAllowed: Boolean = true): ActivityController<MainActivity> {
        // When notificationsAllowed is false the permission is left ungranted, which is the case
        // notificationsAreAskedForWhileNotGranted checks.
        if (notificationsAllowed) shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Device.bindPlaybackService()
        // setup() takes the activity through create, start and resume, so the first screen is
        // composed before any wait begins.
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /**
     * waitUntil throws once 20 s pass without a match, which fails the test.
     */
    private fun waitForText(text: String) = compose.waitUntil(20_000) { shows(text) }

    /**
     * Matches substrings, so a label still counts when it is part of a longer text.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Taps the first substring match; where a label appears twice, the earlier node in the
     * semantics tree is the one tapped.
     */
    private fun tap(text: String) = compose.onAllNodesWithText(text, substring = true).onFirst().performClick()

    private fun openProfile(email: String) {
        // "Popular series" shows that the home screen has loaded, and the e-mail shows that the
        // profile has.
        waitForText("Popular series")
        tap("Profile")
        waitForText(email)
    }

    /**
     * A level-2 account shows PREMIUM; dark mode reaches both the view model and the "darkmode"
     * preference; Delete cache empties the HomeModel rows; and Write to us starts Intercom's root
     * activity.
     */
    @Test
    fun profileShowsThePlanKeepsDarkModeDeletesTheCacheAndOpensTheMessenger() {
        val email = account(2)
        // Intercom keeps one client per process; Robolectric's process outlives each test's App, so start it afresh.
        Intercom::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Intercom.initialize(app, app.getString(R.string.intercom_api_key), app.getString(R.string.intercom_app_id))
        val activity = launch().get()
        openProfile(email)
        compose.onAllNodesWithText("PREMIUM").onFirst().assertExists()
        tap("Dark mode")
        assertTrue(activity.profileViewModel.darkModeState.value)
        assertTrue(prefs.getBoolean("darkmode", false))
        // Checked before deleting, so the empty query afterwards shows that the cache was really
        // deleted.
        assertTrue(App.instance.realm.query<HomeModel>().find().isNotEmpty())
        tap("Delete cache")
        waitForText("Cache was deleted successfully")
        assertTrue(App.instance.realm.query<HomeModel>().find().isEmpty())
        tap("Write to us")
        // nextStartedActivity is null until some activity has been started, so the wait runs until
        // the messenger has been launched.
        val messenger = Device.waitFor { shadowOf(app).nextStartedActivity }
        assertEquals("io.intercom.android.sdk.m5.IntercomRootActivity", messenger?.component?.className)
    }

    /**
     * Signing out replaces the stored token and leaves a temporary user as the only UserModel row;
     * single() throws if there are zero rows or several.
     */
    @Test
    fun signingOutGoesBackToTheQuestionnaireAsANewTemporaryUser() {
        val email = account(2)
        // Read before launch, so it can be compared with the token that sign-out leaves behind.
        val token = prefs.getString("token")
        launch()
        openProfile(email)
        tap("Sign out")
        val next = Device.waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(QuestionnaireActivity::class.java.name, next?.component?.className)
        assertNotEquals(token, prefs.getString("token"))
        assertTrue(App.instance.realm.query<UserModel>().find().single().isTemporary)
    }

    /** The test's own Play Store: it holds one purchase and acknowledges it; nothing else is asked of it. */
    private class PlayStore(val purchase: Purchase) : BillingClient() {
        /**
         * One OK result is shared by both answers and by the test when it reports the purchase to
         * the listener.
         */
        val ok: BillingResult = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        override fun isReady() = true
        /**
         * Answers at once on the caller's thread, always with the single purchase this client was
         * built with.
         */
        override fun queryPurchasesAsync(p: QueryPurchasesParams, l: PurchasesResponseListener) = l.onQueryPurchasesResponse(ok, listOf(purchase))
        override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) = l.onAcknowledgePurchaseResponse(ok)
        override fun getConnectionState(): Int = TODO()
        override fun isFeatureSupported(f: String): BillingResult = TODO()
        override fun launchBillingFlow(a: Activity, p: BillingFlowParams): BillingResult = TODO()
        override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener): BillingResult = TODO()
        override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener): BillingResult = TODO()
        override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener): BillingResult = TODO()
        override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) = TODO()
        override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) = TODO()
        override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) = TODO()
        override fun endConnection() = TODO()
        override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) = TODO()
        override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) = TODO()
        override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) = TODO()
        override fun queryProductDetailsAsync(p: QueryProductDetailsParams, l: ProductDetailsResponseListener) = TODO()
        override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) = TODO()
        override fun queryPurchaseHistoryAsync(t: String, l: PurchaseHistoryResponseListener) = TODO()
        override fun queryPurchasesAsync(t: String, l: PurchasesResponseListener) = TODO()
        override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) = TODO()
        override fun startConnection(l: BillingClientStateListener) = TODO()
    }

    /**
     * Opens a private field by name; getDeclaredField throws NoSuchFieldException if no field has
     * that name.
     */
    private fun BillingViewModel.field(name: String) = BillingViewModel::class.java.getDeclaredField(name).apply { isAccessible = true }

    /**
     * The plans list opens from the profile; Upgrade does nothing until an option is picked; with
     * billing unavailable no purchase screen starts; a purchase reported afterwards is tried once
     * at validation and leaves the user unpaid.
     */
    @Test
    fun upgradeListsThePlansAndWithoutThePlayStoreTheUserStaysUnpaid() {
        val email = account(2)
        val controller = launch()
        openProfile(email)
        tap("Upgrade subscription")
        waitForText("Producers Circle")
        tap("Producers Circle")
        waitForText("1-MONTH")
        // The harmless mistake: Upgrade before choosing an option does nothing, the options stay open.
        compose.onAllNodesWithText("Upgrade subscription").onLast().performClick()
        assertTrue(shows("1-MONTH"))
        tap("1-MONTH")
        compose.onAllNodesWithText("Upgrade subscription").onLast().performClick()
        // Lets the click's work settle before checking that no activity was started.
        compose.waitForIdle()
        // Play Billing answered "unavailable": no purchase screen opens and nothing is confirmed.
        assertNull(shadowOf(app).nextStartedActivity)
        val billing = controller.get().billingViewModel
        assertEquals(false, billing.subscribedDialog.value)

        // The test stands in a purchase made in the Play Store; back in the app it is acknowledged and sent
        // for validation, which the stand-in refuses, so the user stays unpaid.
        val purchase = Purchase("""{"orderId":"GPA.0001","productId":"producer_circle_monthly",
            "purchaseToken":"play-token-1","purchaseState":0,"acknowledged":false}""", "signature")
        // The client is swapped before the purchase is delivered, so any acknowledge or query that
        // follows reaches PlayStore.
        billing.field("billingClient").set(billing, PlayStore(purchase))
        (billing.field("purchasesUpdatedListener").get(billing) as PurchasesUpdatedListener)
            .onPurchasesUpdated(PlayStore(purchase).ok, mutableListOf(purchase))
        // Pausing and resuming stands for coming back from the Play Store, which is the moment the
        // comment above describes.
        controller.pause().resume()
        // The tries counter is keyed by the purchase's orderId; the block yields null until the
        // counter equals 1, which marks one validation attempt.
        Device.waitFor { prefs.getInt("subscription-tries(GPA.0001)", 0).takeIf { it == 1 } }
        assertEquals(1, prefs.getInt("subscription-tries(GPA.0001)", 0))
        // The purchase token from the JSON is kept in preferences even though validation was
        // refused.
        assertEquals("play-token-1", prefs.getString("purchaseToken"))
        assertFalse(billing.inProgressDialog.value)
        assertEquals(false, billing.subscribedDialog.value)
        assertFalse(shows("Congratulations"))
    }

    /**
     * An expired account sees the expiry dialog and the forced plans together; the
     * "showExpiration" flag is turned off, and Dismiss closes the dialog.
     */
    @Test
    fun anExpiredMembershipShowsItsDialogOnceOverThePlans() {
        val email = account(2)
        TestBackend.stub.expireSubscription(email)
        launch()
        waitForText("Subscription expired")
        compose.onAllNodesWithText("Your membership has expired", substring = true).onFirst().assertExists()
        waitForText("Producers Circle") // free with the trial used: the plans are forced
        // The flag is false once the dialog has been shown, which is what keeps it to a single
        // showing.
        assertFalse(prefs.getBoolean("showExpiration", true))
        tap("Dismiss")
        compose.waitForIdle()
        assertFalse(shows("Subscription expired"))
    }

    @Test
    fun notificationsAreAskedForWhileNotGranted() {
        account(2)
        val activity = launch(notificationsAllowed = false).get()
        waitForText("Popular series")
        // If nothing was requested, lastRequestedPermission is null, the chain gives null, and the
        // assertion fails.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList())
    }

    /** Remote Config defaults stand in for the fetched values; Firebase outlives each test's App, so they are reset. */
    private fun demandUpdate(vararg values: Pair<String, Any>) {
        // With no pairs, as from noUpdateDemand, this passes an empty map.
        val task = Firebase.remoteConfig.setDefaultsAsync(mapOf(*values))
        // isComplete becomes true whether the task succeeds or fails, so the wait does not depend
        // on the outcome.
        Device.waitFor { task.isComplete.takeIf { it } }
    }

    @After
    fun noUpdateDemand() = demandUpdate()

    /**
     * Waits for a dialog that is showing; the cast throws ClassCastException if the latest dialog
     * is not an androidx AlertDialog.
     */
    private fun latestDialog() = Device.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } } as AlertDialog

    /**
     * While the update is optional, the dialog offers Skip and its positive button opens the store
     * URL; once it is required, Skip is hidden and Not now finishes the activity.
     */
    @Test
    fun aNewerVersionInRemoteConfigAsksForTheUpdate() {
        demandUpdate("force_update_version_code" to 999999L, "force_update_store_url" to "https://store.example/app")
        account(2)
        val controller = launch()
        var dialog = latestDialog()
        assertEquals("Skip", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The !! fails the test with a NullPointerException if no store intent was started.
        val store = Device.waitFor { shadowOf(app).nextStartedActivity }!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://store.example/app", store.dataString)
        // Back from the store, with the update now required: no Skip, and Not now closes the app.
        demandUpdate("force_update_version_code" to 999999L, "force_update_required" to true)
        // Resuming shows the dialog again, this time with the new defaults.
        controller.pause().resume()
        dialog = latestDialog()
        // The neutral button can still exist while hidden, so the check is on isShown and not on
        // its presence.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEUTRAL).isShown)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Device.waitFor { controller.get().isFinishing.takeIf { it } }
        assertTrue(controller.get().isFinishing)
    }
}
