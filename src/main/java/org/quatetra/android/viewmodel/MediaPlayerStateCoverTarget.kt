/*
 * Coil target that puts a loaded cover drawable into the view model's player state.
 */
package org.quatetra.android.viewmodel

import android.graphics.drawable.Drawable

import coil.target.Target

import kotlinx.coroutines.flow.update

class MediaPlayerStateCoverTarget(
    private val viewModel: MediaViewModel,
) : Target {
    override fun onStart(placeholder: Drawable?) {}

    override fun onSuccess(result: Drawable) {
        viewModel._podcastPlayerState.update {
            it.copy(cover = result)
        }
    }

    /**
     * Failed loads are ignored and leave the previous cover in place.
     */
    override fun onError(error: Drawable?) {}
}
