/*
 * Registers the app's repositories in a Koin module as singletons, so each repository type is
 * built once on first injection and then shared. Some are built by inline lambdas whose get()
 * calls resolve constructor arguments by type from the same container, while others hand over a
 * separate factory object as the definition. Because creation is lazy, the registration order does
 * not have to follow dependency order.
 */
package org.quatetra.android.di

import org.quatetra.android.repository.BookRepository
import org.quatetra.android.repository.CacheRepository
import org.quatetra.android.repository.CommentRepository
import org.quatetra.android.repository.ConfigRepository
import org.quatetra.android.repository.DownloadRepository
import org.quatetra.android.repository.HomeRepository
import org.quatetra.android.repository.MediaCollectionRepository
import org.quatetra.android.repository.MediaRepository
import org.quatetra.android.repository.NewPasswordRepository
import org.quatetra.android.repository.QuestionnaireRepository
import org.quatetra.android.repository.SearchRepository
import org.quatetra.android.repository.SignInUpRepository
import org.quatetra.android.repository.SubscriptionRepository
import org.quatetra.android.repository.TimerRepository
import org.quatetra.android.repository.UserRepository
import org.koin.core.module.Module

/**
 * Being a (Module) -> Unit, the object can be applied to a Koin Module wherever a function of that
 * type is accepted.
 */
internal object RepositoryModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Each single is one lazily created instance shared by every injection site; arguments
        // are resolved from the same Koin when the repository is first needed.
        module.single { BookRepository(get()) }
        // The factory object itself serves as the definition, so the bound type comes from what it
        // returns.
        module.single(definition = CacheRepositoryFactory)
        module.single(definition = CommentRepositoryFactory)
        module.single(definition = ConfigRepositoryFactory)
        module.single(definition = DownloadRepositoryFactory)
        module.single(definition = HomeRepositoryFactory)
        module.single(definition = SearchRepositoryFactory)
        module.single(definition = SignInUpRepositoryFactory)
        module.single(definition = NewPasswordRepositoryFactory)
        module.single { MediaCollectionRepository(get(), get(), get()) }
        module.single { QuestionnaireRepository(get()) }
        module.single { SubscriptionRepository(get(), get(), get()) }
        module.single { UserRepository(get()) }
        module.single(definition = MediaRepositoryFactory)
        module.single(definition = TimerRepositoryFactory)
    }
}
