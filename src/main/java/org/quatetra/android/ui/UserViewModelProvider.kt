/*
 * Gets or creates the UserViewModel for the activity by asking Koin to resolve it into the
 * activity's ViewModelStore. The lookup uses the activity's Koin scope, and the optional qualifier
 * and parameters are passed through unchanged.
 */
package org.quatetra.android.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import org.quatetra.android.viewmodel.UserViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Nothing is resolved at construction time, because all work happens in invoke.
 */
class UserViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        val viewModelStore: ViewModelStore = activity.viewModelStore
        // The extras producer is optional; when it is null, the activity's default creation extras
        // are used.
        val creationExtras: CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope: Scope = activity.getKoinScope()
        // A null key reuses the instance already stored under the class and qualifier instead of
        // creating a new one.
        return resolveViewModel(UserViewModel::class, viewModelStore, null, creationExtras, qualifier, scope, parameters)
    }

}
