/*
 * Produces a SignInUpViewModel for Koin, injecting the SignInUpRepository and UserRepository
 * resolved from the scope.
 */
package org.quatetra.android.di

import org.quatetra.android.repository.SignInUpRepository
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.viewmodel.SignInUpViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SignInUpViewModelDefinition :
    Function2<Scope, ParametersHolder, SignInUpViewModel> {
    /**
     * UserRepository is resolved by several definitions in this package, so this view model
     * receives whatever instance Koin supplies for that type.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        SignInUpViewModel(
            scope.get<SignInUpRepository>(),
            scope.get<UserRepository>()
        )
}
