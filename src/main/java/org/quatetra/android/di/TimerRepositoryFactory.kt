/*
 * Builds a TimerRepository for Koin. Its only dependency is an ApiService, resolved from the
 * calling scope.
 */
package org.quatetra.android.di

import org.quatetra.android.network.ApiService
import org.quatetra.android.repository.TimerRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory function for TimerRepository.
 */
internal object TimerRepositoryFactory : Function2<Scope, ParametersHolder, TimerRepository> {
    /**
     * Each call makes a new instance and never reads params. An unbound ApiService fails
     * resolution.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): TimerRepository {
        return TimerRepository(
            apiService = scope.get<ApiService>()
        )
    }
}
