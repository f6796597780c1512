package org.quatetra.android.ui.view

/**
 * Same action as MainActivityStartAppAction1: opens the info dialog.
 */
internal class MainActivityStartAppAction3(private val receiver: MainActivity) : Function0<Unit> {
  override fun invoke() {
    receiver.showInfoDialog()
  }
}
