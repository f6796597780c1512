/*
 * Gives Koin a definition that builds a HomeViewModel from three repositories resolved out of the
 * supplied scope.
 */
package org.quatetra.android.di

import org.quatetra.android.repository.CacheRepository
import org.quatetra.android.repository.ConfigRepository
import org.quatetra.android.repository.HomeRepository
import org.quatetra.android.viewmodel.HomeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HomeViewModelDefinition :
    Function2<Scope, ParametersHolder, HomeViewModel> {
    /**
     * The arguments are positional, so the cache, config and home repositories must stay in this
     * order for the HomeViewModel constructor.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        HomeViewModel(
            scope.get<CacheRepository>(),
            scope.get<ConfigRepository>(),
            scope.get<HomeRepository>()
        )
}
