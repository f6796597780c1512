/*
 * Koin definition object that constructs a DownloadsViewModel, pulling its DownloadRepository and
 * UserRepository from the scope when the definition is invoked.
 */
package org.quatetra.android.di

import org.quatetra.android.repository.DownloadRepository
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.viewmodel.DownloadsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DownloadsViewModelDefinition :
    Function2<Scope, ParametersHolder, DownloadsViewModel> {
    /**
     * The lookups happen on each call rather than once.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        DownloadsViewModel(scope.get<DownloadRepository>(), scope.get<UserRepository>())
}
