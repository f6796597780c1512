package org.quatetra.android.viewmodel

/**
 * No-op callback for popping the back stack.
 */
internal object NoOpPopBackStackCallback : () -> Unit {
    /**
     * Leaves the back stack untouched; invoking it has no side effects.
     */
    override fun invoke() {
        // No-op intentionally.
    }
}
