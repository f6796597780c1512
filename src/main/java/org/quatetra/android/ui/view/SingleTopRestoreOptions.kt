package org.quatetra.android.ui.view

import androidx.navigation.NavOptionsBuilder

/**
 * Navigation options: launch single top and restore saved state.
 */
internal val SingleTopRestoreOptions: NavOptionsBuilder.() -> Unit = {
    launchSingleTop = true
    restoreState = true
}
