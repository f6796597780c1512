/*
 * Constructs a MediaViewModel for Koin, resolving the download, media collection and user
 * repositories plus SharedPreferencesHelper from the scope each time invoke runs.
 */
package org.quatetra.android.di

import org.quatetra.android.repository.DownloadRepository
import org.quatetra.android.repository.MediaCollectionRepository
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.util.SharedPreferencesHelper
import org.quatetra.android.viewmodel.MediaViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MediaViewModelDefinition : Function2<Scope, ParametersHolder, MediaViewModel> {
    /**
     * Whether repeated invocations share these instances depends on how Koin registers each type;
     * this definition only looks them up.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        MediaViewModel(
            scope.get<DownloadRepository>(),
            scope.get<MediaCollectionRepository>(),
            scope.get<UserRepository>(),
            scope.get<SharedPreferencesHelper>()
        )
}
