/*
 * Coil target that writes a loaded drawable into the view model's cover value; start and error
 * events change nothing.
 */
package org.quatetra.android.viewmodel

import android.graphics.drawable.Drawable

import coil.target.Target

class PlaylistCoverTarget(
    private val viewModel: MediaViewModel,
) : Target {
    override fun onStart(placeholder: Drawable?) {}

    override fun onSuccess(result: Drawable) {
        viewModel.cover.value = result
    }

    override fun onError(error: Drawable?) {}
}
