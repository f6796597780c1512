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
 * Implementing (Module) -> Unit lets this object be passed where Koin expects a module
 * declaration, because Kotlin accepts it for a Module receiver lambda.
 */
internal object RepositoryModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Each single is one lazily created instance shared by every injection site. No
        // constructor takes arguments, so registration order does not matter.
        module.single { BookRepository() }
        module.single { CacheRepository() }
        module.single { CommentRepository() }
        module.single { ConfigRepository() }
        module.single { DownloadRepository() }
        module.single { HomeRepository() }
        module.single { SearchRepository() }
        module.single { SignInUpRepository() }
        module.single { NewPasswordRepository() }
        module.single { MediaCollectionRepository() }
        module.single { QuestionnaireRepository() }
        module.single { SubscriptionRepository() }
        module.single { UserRepository() }
        module.single { MediaRepository() }
        module.single { TimerRepository() }
    }
}
