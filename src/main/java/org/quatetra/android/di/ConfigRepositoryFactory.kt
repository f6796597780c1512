/*
 * Builds a ConfigRepository for Koin. Its only dependency is an ApiService taken from the calling
 * scope.
 */
package org.quatetra.android.di

import org.quatetra.android.network.ApiService
import org.quatetra.android.repository.ConfigRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory function for ConfigRepository.
 */
internal object ConfigRepositoryFactory : Function2<Scope, ParametersHolder, ConfigRepository> {
    /**
     * Params go unused. Resolution fails when no ApiService definition is reachable from this
     * scope.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): ConfigRepository {
        return ConfigRepository(
            apiService = scope.get<ApiService>()
        )
    }
}
