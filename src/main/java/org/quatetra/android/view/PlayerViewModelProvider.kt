/*
 * Supplies the PlayerViewModel from Koin when invoked, passing along the stored qualifier and
 * parameter definition. It can serve as the factory for a lazily created view model.
 */
package org.quatetra.android.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import org.quatetra.android.viewmodel.PlayerViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PlayerViewModelProvider(
        private val owner: LifecycleOwner,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        // The owner must be a ComponentActivity; any other LifecycleOwner throws
        // ClassCastException here.
        return (owner as ComponentActivity).getViewModel<PlayerViewModel>(qualifier, parameters = parameters)
    }
}
