/*
 * Builds a SignInUpRepository for Koin. It has the same AuthService and SharedPreferencesHelper
 * dependencies as the new-password factory.
 */
package org.quatetra.android.di

import org.quatetra.android.network.AuthService
import org.quatetra.android.repository.SignInUpRepository
import org.quatetra.android.util.SharedPreferencesHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory function for SignInUpRepository.
 */
internal object SignInUpRepositoryFactory : Function2<Scope, ParametersHolder, SignInUpRepository> {
    /**
     * Params are unused. A missing AuthService or SharedPreferencesHelper definition makes
     * scope.get fail here.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): SignInUpRepository {
        return SignInUpRepository(
            authService = scope.get<AuthService>(),
            sharedPreferencesHelper = scope.get<SharedPreferencesHelper>(),
        )
    }
}
