/*
 * Coil target that copies a loaded drawable into the podcast view state's cover, leaving the other
 * fields unchanged.
 */
package org.quatetra.android.viewmodel

import android.graphics.drawable.Drawable

import coil.target.Target

import kotlinx.coroutines.flow.update

class PodcastViewStateCoverTarget(
    private val viewModel: MediaViewModel,
) : Target {
    override fun onStart(placeholder: Drawable?) {}

    override fun onSuccess(result: Drawable) {
        viewModel._podcastViewState.update { it.copy(cover = result) }
    }

    /**
     * Errors leave the current cover as it is.
     */
    override fun onError(error: Drawable?) {}
}
