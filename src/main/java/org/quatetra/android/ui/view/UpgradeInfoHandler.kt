/*
 * Function object that shows the activity's info dialog for each UpgradeViewState it receives.
 */
package org.quatetra.android.ui.view

import org.quatetra.android.states.UpgradeViewState

internal class UpgradeInfoHandler(private val activity: MainActivity) : (UpgradeViewState) -> Unit {
    override fun invoke(state: UpgradeViewState) {
        activity.showInfoDialog(state)
    }
}
