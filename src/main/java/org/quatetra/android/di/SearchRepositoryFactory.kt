package org.quatetra.android.di

import io.realm.kotlin.Realm

import org.quatetra.android.network.ApiService
import org.quatetra.android.repository.SearchRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory function for SearchRepository.
 */
internal object SearchRepositoryFactory : Function2<Scope, ParametersHolder, SearchRepository> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): SearchRepository {
        // realm resolves the same unqualified Realm binding as the other factories; params
        // passed at lookup are ignored.
        return SearchRepository(
            apiService = scope.get<ApiService>(),
            realm = scope.get<Realm>(),
        )
    }
}
