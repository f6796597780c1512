package org.quatetra.android.ui.screen

// Default no-op handler for the options row switch.
internal object OptionsRowSwitchListener : (Boolean) -> Unit {
    /**
     * Ignores the checked value entirely, so toggling triggers no action.
     */
    override fun invoke(checked: Boolean) {
    }
}
