package org.quatetra.android.di

import org.quatetra.android.network.ApiService
import org.quatetra.android.network.AuthService
import org.quatetra.android.network.GoogleAccountsService
import org.quatetra.android.network.GoogleApisService
import org.quatetra.android.network.WistiaApiService
import org.quatetra.android.network.createNetworkClient
import org.koin.dsl.module

/**
 * Top-level values in this file are built once, when any of them is first touched, so all four
 * clients exist before Koin loads anything. The backend's base URL is the system property
 * quatetra.backend.url when it is set.
 */
private val retrofit = createNetworkClient(System.getProperty("quatetra.backend.url", "https://backend.app.example/"), false)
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

val networkModule = module {
    single { apiService }
    single { authService }
    single { googleAccountsService }
    single { googleApisService }
    single { wistiaApiService }
}
