/*
 * Immutable snapshot of the home screen that HomeViewModel publishes. refreshing starts true until
 * the first refresh finishes and sets it false.
 */
package org.quatetra.android.viewmodel

import org.quatetra.android.model.ContentSectionBook
import org.quatetra.android.model.EventState
import org.quatetra.android.model.HeroModel
import org.quatetra.android.model.SectionModel

data class HomeViewState (
    val featuredContent: HeroModel? = null,
    val sections: List<SectionModel> = listOf(),
    val books: List<ContentSectionBook> = listOf(),
    val eventState: EventState? = null,
    val refreshing: Boolean = true
)
