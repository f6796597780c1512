package org.quatetra.android.viewmodel

import org.quatetra.android.model.AuthorModel

/**
 * Maps an author to its podcast name.
 */
internal object AuthorPodcastNameTransform : (AuthorModel) -> CharSequence {
    /**
     * The (AuthorModel) -> CharSequence type matches joinToString's transform parameter.
     */
    override fun invoke(author: AuthorModel): CharSequence = author.toPodcastName()
}
