package org.quatetra.android.di

import io.realm.kotlin.Realm

import org.quatetra.android.network.ApiService
import org.quatetra.android.repository.MediaRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory function for MediaRepository.
 */
internal object MediaRepositoryFactory : Function2<Scope, ParametersHolder, MediaRepository> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): MediaRepository {
        // Realm is fetched without a qualifier, so realm gets the same Realm binding as the
        // other repositories; params are ignored.
        return MediaRepository(
            apiService = scope.get<ApiService>(),
            realm = scope.get<Realm>(),
        )
    }
}
