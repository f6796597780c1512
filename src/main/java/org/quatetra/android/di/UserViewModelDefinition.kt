/*
 * Koin definition building a UserViewModel from the SharedPreferencesHelper and UserRepository
 * taken from the given scope.
 */
package org.quatetra.android.di

import org.quatetra.android.repository.UserRepository
import org.quatetra.android.util.SharedPreferencesHelper
import org.quatetra.android.viewmodel.UserViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserViewModelDefinition : Function2<Scope, ParametersHolder, UserViewModel> {
    /**
     * Here the preferences helper is passed first, the reverse of the order the other definitions
     * use for it.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = UserViewModel(
        scope.get<SharedPreferencesHelper>(),
        scope.get<UserRepository>()
    )
}
