/*
 * Smoke tests of startup with the app's own Application. The first checks that Koin can provide
 * each listed repository and view model, and that the Realm takes a write and answers a query. The
 * second checks that a string resource and the CustomDialogAlert style work together in a shown
 * dialog.
 */
package org.quatetra.android.app

import android.app.AlertDialog
import android.widget.TextView
import io.realm.kotlin.ext.query
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.quatetra.android.R
import org.quatetra.android.TestBackend
import org.quatetra.android.model.UserModel
import org.quatetra.android.repository.CacheRepository
import org.quatetra.android.repository.CommentRepository
import org.quatetra.android.repository.ConfigRepository
import org.quatetra.android.repository.DownloadRepository
import org.quatetra.android.repository.HomeRepository
import org.quatetra.android.repository.MediaRepository
import org.quatetra.android.repository.NewPasswordRepository
import org.quatetra.android.repository.SearchRepository
import org.quatetra.android.repository.SignInUpRepository
import org.quatetra.android.repository.TimerRepository
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.viewmodel.BillingViewModel
import org.quatetra.android.viewmodel.BooksAndParshasViewModel
import org.quatetra.android.viewmodel.CommentViewModel
import org.quatetra.android.viewmodel.DownloadsViewModel
import org.quatetra.android.viewmodel.HomeViewModel
import org.quatetra.android.viewmodel.MediaViewModel
import org.quatetra.android.viewmodel.NewPasswordViewModel
import org.quatetra.android.viewmodel.PlayerViewModel
import org.quatetra.android.viewmodel.ProfileViewModel
import org.quatetra.android.viewmodel.QuestionnaireViewModel
import org.quatetra.android.viewmodel.SearchViewModel
import org.quatetra.android.viewmodel.SignInUpViewModel
import org.quatetra.android.viewmodel.UserViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Each test is skipped rather than failed where Realm's native library cannot load, as
     * TestBackend.realmLoads reports.
     */
    @Before
    fun realm() = assumeTrue("Realm Kotlin has no native library for this machine", TestBackend.realmLoads)

    @Test
    fun appStartsKoinAndTheRealm() {
        // GlobalContext holds the Koin instance started with the application; get throws if none
        // was started.
        val koin = GlobalContext.get()
        // getOrNull returns null for a type Koin has no definition for, and the assertion message
        // is the class's simpleName, so a failure names the class that is missing.
        listOf(
            CacheRepository::class, CommentRepository::class, ConfigRepository::class, DownloadRepository::class,
            HomeRepository::class, MediaRepository::class, NewPasswordRepository::class, SearchRepository::class,
            SignInUpRepository::class, TimerRepository::class, UserRepository::class, BillingViewModel::class,
            BooksAndParshasViewModel::class, CommentViewModel::class, DownloadsViewModel::class, HomeViewModel::class,
            MediaViewModel::class, NewPasswordViewModel::class, PlayerViewModel::class, ProfileViewModel::class,
            QuestionnaireViewModel::class, SearchViewModel::class, SignInUpViewModel::class, UserViewModel::class
        ).forEach { assertNotNull(it.simpleName, koin.getOrNull<Any>(it)) }
        App.instance.realm.writeBlocking { copyToRealm(UserModel().apply { id = 7 }) }
        // single() also checks the count: it throws if the query finds no UserModel or more than
        // one, so the Realm must hold no other users for this to pass.
        assertEquals(7, App.instance.realm.query<UserModel>().find().single().id)
    }

    @Test
    fun stringsAndTheDialogThemeResolve() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // This is the platform android.app AlertDialog, built on a plain Activity, so the style
        // and string resolve without any app screen.
        val dialog = AlertDialog.Builder(activity, R.style.CustomDialogAlert)
            .setMessage(activity.getString(R.string.new_version_available_please_update)).show()
        // Idling the main looper lets the work posted by show run before isShowing and the message
        // view are checked.
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isShowing)
        // The text is read from the dialog's own message view. If that view is missing, the safe
        // call yields null, whose toString is "null", and the comparison fails.
        assertEquals(activity.getString(R.string.new_version_available_please_update),
            dialog.findViewById<TextView>(android.R.id.message)?.text.toString())
    }
}
