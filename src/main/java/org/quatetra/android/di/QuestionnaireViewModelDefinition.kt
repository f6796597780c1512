/*
 * Koin definition that wraps the scope's QuestionnaireRepository in a new QuestionnaireViewModel
 * whenever invoke is called.
 */
package org.quatetra.android.di

import org.quatetra.android.repository.QuestionnaireRepository
import org.quatetra.android.viewmodel.QuestionnaireViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object QuestionnaireViewModelDefinition :
    Function2<Scope, ParametersHolder, QuestionnaireViewModel> {
    /**
     * A missing QuestionnaireRepository definition makes get throw instead of returning null.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        QuestionnaireViewModel(
            scope.get<QuestionnaireRepository>()
        )
}
