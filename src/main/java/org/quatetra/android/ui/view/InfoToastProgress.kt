/*
 * Exposes the toast's progress as a lambda that rereads ToastViewState.progress on each call.
 */
package org.quatetra.android.ui.view

import org.quatetra.android.states.ToastViewState

class InfoToastProgress(private val toastState: ToastViewState) : () -> Float {
	
	override fun invoke(): Float {
		return toastState.progress
	}
	
}
