/*
 * Function object that passes a backing media collection string unchanged to
 * MediaViewModel.startNextMediaCollection.
 */
package org.quatetra.android.ui.view

import org.quatetra.android.viewmodel.MediaViewModel

internal class StartNextMediaCollectionCallback(private val viewModel: MediaViewModel) : (String) -> Unit {
    override fun invoke(backingMediaCollection: String) {
        viewModel.startNextMediaCollection(backingMediaCollection)
    }
}
