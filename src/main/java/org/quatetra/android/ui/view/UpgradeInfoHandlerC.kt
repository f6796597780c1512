/*
 * Behaves exactly like UpgradeInfoHandler: each UpgradeViewState it receives is passed to the
 * activity's showInfoDialog.
 */
package org.quatetra.android.ui.view

import org.quatetra.android.states.UpgradeViewState

internal class UpgradeInfoHandlerC(private val activity: MainActivity) : (UpgradeViewState) -> Unit {
    override fun invoke(state: UpgradeViewState) {
        activity.showInfoDialog(state)
    }
}
