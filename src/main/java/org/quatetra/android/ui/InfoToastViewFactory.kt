package org.quatetra.android.ui

import android.content.Context
import android.view.View

/**
 * Given a Context, returns the View to attach.
 */
typealias InfoToastViewFactory = (Context) -> View

// Blank view that keeps the screen on while it is attached.
val infoToastViewFactory: InfoToastViewFactory = {
    View(it).apply { keepScreenOn = true }
}
