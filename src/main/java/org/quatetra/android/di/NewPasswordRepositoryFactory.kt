/*
 * Builds a NewPasswordRepository for Koin from the AuthService and SharedPreferencesHelper
 * bindings. It uses AuthService rather than the ApiService that most sibling factories resolve.
 */
package org.quatetra.android.di

import org.quatetra.android.network.AuthService
import org.quatetra.android.repository.NewPasswordRepository
import org.quatetra.android.util.SharedPreferencesHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory function for NewPasswordRepository.
 */
internal object NewPasswordRepositoryFactory : Function2<Scope, ParametersHolder, NewPasswordRepository> {
    /**
     * Lookup params are ignored. Both dependencies must be registered, or scope.get fails.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): NewPasswordRepository {
        return NewPasswordRepository(
            authService = scope.get<AuthService>(),
            sharedPreferencesHelper = scope.get<SharedPreferencesHelper>(),
        )
    }
}
