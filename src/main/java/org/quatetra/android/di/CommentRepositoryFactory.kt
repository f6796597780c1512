/*
 * Builds a CommentRepository for Koin. Its only dependency is an ApiService, resolved from the
 * calling scope.
 */
package org.quatetra.android.di

import org.quatetra.android.network.ApiService
import org.quatetra.android.repository.CommentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory function for CommentRepository.
 */
internal object CommentRepositoryFactory : Function2<Scope, ParametersHolder, CommentRepository> {
    /**
     * Each call constructs a new instance and ignores params. scope.get fails if ApiService is
     * unbound.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): CommentRepository {
        return CommentRepository(
            apiService = scope.get<ApiService>()
        )
    }
}
