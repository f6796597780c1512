/*
 * Builds a PlayerViewModel for Koin from the media collection, user and timer repositories and
 * SharedPreferencesHelper, all resolved from the scope passed to invoke.
 */
package org.quatetra.android.di

import org.quatetra.android.repository.MediaCollectionRepository
import org.quatetra.android.repository.TimerRepository
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.util.SharedPreferencesHelper
import org.quatetra.android.viewmodel.PlayerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlayerViewModelDefinition : Function2<Scope, ParametersHolder, PlayerViewModel> {
    /**
     * All four lookups run left to right before the constructor is called. A missing definition
     * for any of the four types stops construction.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        PlayerViewModel(
            scope.get<MediaCollectionRepository>(),
            scope.get<UserRepository>(),
            scope.get<TimerRepository>(),
            scope.get<SharedPreferencesHelper>()
        )
}
