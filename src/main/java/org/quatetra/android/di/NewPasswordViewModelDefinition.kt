/*
 * Koin definition object producing a NewPasswordViewModel backed by the NewPasswordRepository and
 * UserRepository found in the scope.
 */
package org.quatetra.android.di

import org.quatetra.android.repository.NewPasswordRepository
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.viewmodel.NewPasswordViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NewPasswordViewModelDefinition :
    Function2<Scope, ParametersHolder, NewPasswordViewModel> {
    /**
     * If either type has no definition in the scope, get throws and no view model is created.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        NewPasswordViewModel(
            scope.get<NewPasswordRepository>(),
            scope.get<UserRepository>()
        )
}
