/*
 * Builds a BillingViewModel for Koin by resolving its SubscriptionRepository and
 * SharedPreferencesHelper from the given scope. As an object implementing Function2, it can be
 * passed wherever Koin expects a definition lambda.
 */
package org.quatetra.android.di

import org.quatetra.android.repository.SubscriptionRepository
import org.quatetra.android.util.SharedPreferencesHelper
import org.quatetra.android.viewmodel.BillingViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BillingViewModelDefinition : Function2<Scope, ParametersHolder, BillingViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        BillingViewModel(
            scope.get<SubscriptionRepository>(),
            scope.get<SharedPreferencesHelper>()
        )
}
