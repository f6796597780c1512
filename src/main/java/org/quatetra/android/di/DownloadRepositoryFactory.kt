/*
 * Builds a DownloadRepository for Koin from the Context and Realm in the calling scope. It takes
 * no ApiService dependency.
 */
package org.quatetra.android.di

import android.content.Context

import io.realm.kotlin.Realm

import org.quatetra.android.repository.DownloadRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory function for DownloadRepository.
 */
internal object DownloadRepositoryFactory : Function2<Scope, ParametersHolder, DownloadRepository> {
    /**
     * Params are ignored. Realm is fetched without a qualifier, so it is the shared default
     * binding.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): DownloadRepository {
        return DownloadRepository(
            context = scope.get<Context>(),
            realm = scope.get<Realm>(),
        )
    }
}
