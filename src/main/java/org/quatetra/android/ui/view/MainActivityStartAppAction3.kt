/*
 * No-argument callback that opens the activity's info dialog with an UpgradeViewState whose
 * dialogState is 1.
 */
package org.quatetra.android.ui.view

import org.quatetra.android.states.UpgradeViewState

internal class MainActivityStartAppAction3(private val receiver: MainActivity) : Function0<Unit> {
  override fun invoke() {
    receiver.showInfoDialog(UpgradeViewState(dialogState = 1))
  }
}
