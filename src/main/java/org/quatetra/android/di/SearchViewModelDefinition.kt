/*
 * Lets Koin create a SearchViewModel by handing it the SearchRepository resolved from the invoking
 * scope.
 */
package org.quatetra.android.di

import org.quatetra.android.repository.SearchRepository
import org.quatetra.android.viewmodel.SearchViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchViewModelDefinition : Function2<Scope, ParametersHolder, SearchViewModel> {
    /**
     * A new SearchViewModel is built on every call.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        SearchViewModel(scope.get<SearchRepository>())
}
