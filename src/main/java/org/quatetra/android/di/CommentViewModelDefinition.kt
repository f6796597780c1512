/*
 * Creates a CommentViewModel from the CommentRepository and UserRepository resolved in the Koin
 * scope passed to invoke.
 */
package org.quatetra.android.di

import org.quatetra.android.repository.CommentRepository
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.viewmodel.CommentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommentViewModelDefinition :
    Function2<Scope, ParametersHolder, CommentViewModel> {
    /**
     * Kotlin evaluates the arguments left to right, so the comment repository is resolved before
     * the user repository.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        CommentViewModel(
            scope.get<CommentRepository>(),
            scope.get<UserRepository>()
        )
}
