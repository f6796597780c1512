/*
 * Coil target that stores a successfully loaded drawable as the cover in the view model's playback
 * state; start and error are ignored.
 */
package org.quatetra.android.viewmodel

import android.graphics.drawable.Drawable

import coil.target.Target

import kotlinx.coroutines.flow.update

class ArtworkTarget(
    private val viewModel: PlayerViewModel
) : Target {
    override fun onSuccess(result: Drawable) {
        viewModel._playbackViewState.update {
            it.copy(cover = result)
        }
    }

    override fun onStart(placeholder: Drawable?) {}

    override fun onError(error: Drawable?) { }
}
