/*
 * Resolves a ProfileViewModel through Koin each time it is called as a no-argument function. It
 * reads the activity's ViewModelStore, creation extras and Koin scope at call time, then passes
 * them with the optional qualifier and parameter producer to resolveViewModel.
 */
package org.quatetra.android.ui.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import org.quatetra.android.viewmodel.ProfileViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

@OptIn(KoinInternalApi::class)
class MainActivityProfileViewModelProvider(private val activity: ComponentActivity, private val qualifier: Qualifier?, private val extrasProducer: Function0<CreationExtras>?, private val parameters: Function0<ParametersHolder>?) : Function0<ProfileViewModel> {
  override fun invoke(): ProfileViewModel {
    val viewModelStore: ViewModelStore = activity.viewModelStore
    // Falls back to the activity's default extras when no producer is given or it yields null
    val extras: CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    val scope: Scope = activity.getKoinScope()
    // The parameters producer is passed through uninvoked, so it runs only if a new instance has
    // to be built. A ProfileViewModel already held in this store under the same key is returned as
    // is.
    return resolveViewModel(ProfileViewModel::class, viewModelStore, extras = extras, qualifier = qualifier, scope = scope, parameters = parameters)
  }
}
