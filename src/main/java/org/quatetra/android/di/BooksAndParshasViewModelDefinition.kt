/*
 * Supplies Koin with a factory for BooksAndParshasViewModel, whose only dependency is the
 * BookRepository looked up in the calling scope.
 */
package org.quatetra.android.di

import org.quatetra.android.repository.BookRepository
import org.quatetra.android.viewmodel.BooksAndParshasViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BooksAndParshasViewModelDefinition :
    Function2<Scope, ParametersHolder, BooksAndParshasViewModel> {
    /**
     * Koin's get throws if no BookRepository is registered in the scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        BooksAndParshasViewModel(
            scope.get<BookRepository>()
        )
}
