package org.quatetra.android.ui.view

/**
 * Callback that opens the info dialog on the given MainActivity.
 */
internal class MainActivityStartAppAction1(private val receiver: MainActivity) : Function0<Unit> {
  override fun invoke() {
    receiver.showInfoDialog()
  }
}
