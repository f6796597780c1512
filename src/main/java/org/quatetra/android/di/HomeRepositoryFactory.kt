package org.quatetra.android.di

import io.realm.kotlin.Realm

import org.quatetra.android.network.ApiService
import org.quatetra.android.repository.HomeRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory function for HomeRepository.
 */
internal object HomeRepositoryFactory : Function2<Scope, ParametersHolder, HomeRepository> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): HomeRepository {
        // realm is the unqualified Realm, the same binding the other factories here resolve.
        return HomeRepository(
            apiService = scope.get<ApiService>(),
            realm = scope.get<Realm>(),
        )
    }
}
