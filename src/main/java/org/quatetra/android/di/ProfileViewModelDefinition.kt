/*
 * Supplies Koin with a ProfileViewModel factory that resolves SubscriptionRepository,
 * CacheRepository and SharedPreferencesHelper from the current scope.
 */
package org.quatetra.android.di

import org.quatetra.android.repository.CacheRepository
import org.quatetra.android.repository.SubscriptionRepository
import org.quatetra.android.util.SharedPreferencesHelper
import org.quatetra.android.viewmodel.ProfileViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileViewModelDefinition : Function2<Scope, ParametersHolder, ProfileViewModel> {
    /**
     * The expression body makes the inferred return type ProfileViewModel, which matches the third
     * type argument of Function2.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ProfileViewModel(
        scope.get<SubscriptionRepository>(),
        scope.get<CacheRepository>(),
        scope.get<SharedPreferencesHelper>()
    )
}
