package org.quatetra.android.viewmodel

import org.quatetra.android.states.UpgradeViewState

/**
 * No-op callback for the no-access fallback.
 */
internal object NoOpUpgradeStateCallback : (UpgradeViewState) -> Unit {
    /**
     * Ignores the given state, so the no-access fallback does nothing.
     */
    override fun invoke(
        p1: UpgradeViewState,
    ) {
        // No-op intentionally.
    }
}
