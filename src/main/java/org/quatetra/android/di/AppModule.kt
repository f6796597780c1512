package org.quatetra.android.di

import io.realm.kotlin.Realm
import org.quatetra.android.network.ApiService
import org.quatetra.android.network.AuthService
import org.quatetra.android.network.GoogleAccountsService
import org.quatetra.android.network.GoogleApisService
import org.quatetra.android.network.WistiaApiService
import org.quatetra.android.network.createNetworkClient
import org.quatetra.android.repository.BookRepository
import org.quatetra.android.repository.MediaCollectionRepository
import org.quatetra.android.repository.MediaRepository
import org.quatetra.android.repository.QuestionnaireRepository
import org.quatetra.android.repository.SubscriptionRepository
import org.quatetra.android.repository.UserRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.annotation.KoinExperimentalAPI
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

/**
 * Top-level values in this file are built once, when any of them is first touched, so all four
 * clients exist before Koin loads anything.
 */
private val retrofit = createNetworkClient("https://backend.app.example/", false)
private val retrofitAccounts = createNetworkClient("https://accounts.google.com/", false)
private val retrofitGoogleApis = createNetworkClient("https://www.googleapis.com/", false)
private val retrofitWistia = createNetworkClient("https://api.wistia.com/", false)

/**
 * Koin's `single` blocks below hand out these same instances, so each service is created only
 * once.
 */
private val authService = retrofit.create(AuthService::class.java)
private val apiService = retrofit.create(ApiService::class.java)
private val googleAccountsService = retrofitAccounts.create(GoogleAccountsService::class.java)
private val googleApisService = retrofitGoogleApis.create(GoogleApisService::class.java)
private val wistiaApiService = retrofitWistia.create(WistiaApiService::class.java)

@OptIn(KoinExperimentalAPI::class)
val viewModelModule = module {
    navigation<BookListNavRoutes.BooksList> { BooksListViewModel(get(), get()) }
    // `params.get()` takes the first parameter the caller passes at resolution.
    navigation<BookListNavRoutes.BookDetails> { params -> BookDetailsViewModel(params.get(), get()) }
    navigation<SplashScreenNavRoutes.Splash> { SplashScreenViewModel(get(), get(), get()) }
}

val repositoryModule = module {
    single { BookRepository(get()) }
    single { MediaRepository() }
    single { MediaCollectionRepository(get(), get(), get()) }
    single { QuestionnaireRepository(get()) }
    single { SubscriptionRepository(get(), get(), get()) }
    single { UserRepository(get()) }
}

val util = module {
    // `androidContext()` fails at resolution unless Koin was started with an Android context.
    single { ConnectivityMonitor(androidContext()) }
    // The Realm is opened lazily, on first injection, then shared.
    single { Realm.open(RealmSyncConfiguration) }
}

val networkModule = module {
    single { apiService }
    single { authService }
    single { googleAccountsService }
    single { googleApisService }
    single { wistiaApiService }
}

// Loads all modules into Koin once, on first access
private val loadFeature by lazy {
    loadKoinModules(
        listOf(
            networkModule, repositoryModule, util, viewModelModule
        )
    )
}

/**
 * Koin must already be started; later calls do nothing.
 */
fun injectFeature() {
    loadFeature
}
