/*
 * Creates a blank View whose keepScreenOn copies the toast's visibility at creation, keeping the
 * display awake while a toast shows.
 */
package org.quatetra.android.ui.view

import android.content.Context
import android.view.View
import org.quatetra.android.states.ToastViewState

class InfoToastViewFactory(private val toastState: ToastViewState) : (Context) -> View {
	
	override fun invoke(context: Context): View {
		val newView = View(context)
		newView.keepScreenOn = toastState.visible
		return newView
	}
	
}
