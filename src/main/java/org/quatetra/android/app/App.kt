/*
 * Sets up the whole process when Android creates the application object. onCreate runs these steps
 * in order: it stores the object in the static instance, opens the Realm database over a fixed set
 * of model classes, and starts Firebase, Intercom and Mixpanel. It then restarts Koin with the
 * network module and a module of utilities, repositories and thirteen view models. The realm and
 * mixPanel handles and App.instance are lateinit, so reading any of them before onCreate throws.
 * The class also keeps a Compose state holding the name of the next questionnaire, which any
 * thread may write.
 */
package org.quatetra.android.app

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import com.google.firebase.FirebaseApp
import com.mixpanel.android.mpmetrics.MixpanelAPI
import io.intercom.android.sdk.Intercom
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.quatetra.android.R
import org.quatetra.android.di.BillingViewModelDefinition
import org.quatetra.android.di.BooksAndParshasViewModelDefinition
import org.quatetra.android.di.CommentViewModelDefinition
import org.quatetra.android.di.DownloadsViewModelDefinition
import org.quatetra.android.di.HomeViewModelDefinition
import org.quatetra.android.di.MediaViewModelDefinition
import org.quatetra.android.di.NewPasswordViewModelDefinition
import org.quatetra.android.di.PlayerViewModelDefinition
import org.quatetra.android.di.ProfileViewModelDefinition
import org.quatetra.android.di.QuestionnaireViewModelDefinition
import org.quatetra.android.di.RepositoryModule
import org.quatetra.android.di.SearchViewModelDefinition
import org.quatetra.android.di.SignInUpViewModelDefinition
import org.quatetra.android.di.UserViewModelDefinition
import org.quatetra.android.di.UtilModule
import org.quatetra.android.di.networkModule
import org.quatetra.android.model.AuthorModel
import org.quatetra.android.model.CaptionsModel
import org.quatetra.android.model.ContentSectionBook
import org.quatetra.android.model.HeroModel
import org.quatetra.android.model.HistorySearch
import org.quatetra.android.model.HomeModel
import org.quatetra.android.model.MediaCollectionModel
import org.quatetra.android.model.MediaModel
import org.quatetra.android.model.ParshaModel
import org.quatetra.android.model.PromotionalVideoModel
import org.quatetra.android.model.SectionBookModel
import org.quatetra.android.model.SectionModel
import org.quatetra.android.model.UserModel
import org.quatetra.android.podcast.models.SeasonModel

class App : Application() {

    /**
     * Opened once in onCreate and shared by the whole process.
     */
    lateinit var realm: Realm
    lateinit var mixPanel: MixpanelAPI

    /** Name of the questionnaire the backend offers next (header `x-next-questionnaire-name`). */
    val availableQuestionnaire: MutableState<String?> = mutableStateOf(null)

    override fun onCreate() {
        super.onCreate()
        // This runs first, so code reached during the setup steps below can already use
        // App.instance.
        instance = this
        // Realm.open blocks until the file is open. The file sits in the app's private files
        // directory under a fixed name, and Realm checks the file against this schema set and
        // schemaVersion.
        realm = Realm.open(
            RealmConfiguration.Builder(
                schema = setOf(
                    AuthorModel::class, CaptionsModel::class, ContentSectionBook::class, HeroModel::class,
                    HistorySearch::class, HomeModel::class, MediaCollectionModel::class, MediaModel::class,
                    ParshaModel::class, PromotionalVideoModel::class, SectionBookModel::class, SectionModel::class,
                    SeasonModel::class, UserModel::class
                )
            ).directory(filesDir.absolutePath).name("quatetra.realm").schemaVersion(8).build()
        )
        FirebaseApp.initializeApp(this)
        // The API key and app id come from string resources, not from code.
        Intercom.initialize(this, getString(R.string.intercom_api_key), getString(R.string.intercom_app_id))
        // The third argument is Mixpanel's opt-out default, and false means tracking starts
        // enabled.
        mixPanel = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token), false)
        // A second App in the same process (tests) starts its own Koin.
        stopKoin()
        startKoin {
            androidContext(this@App)
            // UtilModule and RepositoryModule are called with this Module as argument, so their
            // definitions land in the same module as the view-model definitions.
            modules(networkModule, module {
                UtilModule(this)
                RepositoryModule(this)
                viewModel(definition = BillingViewModelDefinition)
                viewModel(definition = BooksAndParshasViewModelDefinition)
                viewModel(definition = CommentViewModelDefinition)
                viewModel(definition = DownloadsViewModelDefinition)
                viewModel(definition = HomeViewModelDefinition)
                viewModel(definition = MediaViewModelDefinition)
                viewModel(definition = NewPasswordViewModelDefinition)
                viewModel(definition = PlayerViewModelDefinition)
                viewModel(definition = ProfileViewModelDefinition)
                viewModel(definition = QuestionnaireViewModelDefinition)
                viewModel(definition = SearchViewModelDefinition)
                viewModel(definition = SignInUpViewModelDefinition)
                viewModel(definition = UserViewModelDefinition)
            })
        }
    }

    /**
     * A plain snapshot-state write. Compose readers see it when the global snapshot next sends
     * apply notifications.
     */
    fun updateAvailableQuestionnaire(name: String?) {
        availableQuestionnaire.value = name
    }

    /** Also tells the readers of [availableQuestionnaire] at once, from any thread. */
    fun updateAvailableQuestionnaireAndNotify(name: String?) {
        updateAvailableQuestionnaire(name)
        // Pushes pending global-snapshot writes to observers now, rather than waiting for the next
        // frame's notification.
        Snapshot.sendApplyNotifications()
    }

    companion object {
        @JvmStatic
        lateinit var instance: App
            private set
    }
}
