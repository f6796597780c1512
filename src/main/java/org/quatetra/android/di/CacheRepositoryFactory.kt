/*
 * Builds a CacheRepository for Koin from the Context, ApiService and Realm bindings in the calling
 * scope. Its Function2 shape fits a Koin definition, which takes a scope and lookup parameters.
 */
package org.quatetra.android.di

import android.content.Context

import io.realm.kotlin.Realm

import org.quatetra.android.network.ApiService
import org.quatetra.android.repository.CacheRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory function for CacheRepository.
 */
internal object CacheRepositoryFactory : Function2<Scope, ParametersHolder, CacheRepository> {
    /**
     * Params are never read. The Realm comes from the unqualified binding.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): CacheRepository {
        return CacheRepository(
            context = scope.get<Context>(),
            apiService = scope.get<ApiService>(),
            realm = scope.get<Realm>(),
        )
    }
}
