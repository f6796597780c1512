/*
 * Navigation option block that reuses a top copy of the destination and restores its saved state.
 */
package org.quatetra.android.ui

import androidx.navigation.NavOptionsBuilder

internal object NavigateSingleTopRestore : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.launchSingleTop = true
        options.restoreState = true
    }
}
