/*
 * Navigation options that avoid stacking a duplicate top destination and restore its saved state.
 */
package org.quatetra.android.ui.view

import androidx.navigation.NavOptionsBuilder

object InfoToastNavOptions : (NavOptionsBuilder) -> Unit {
	
	override fun invoke(navigate: NavOptionsBuilder) {
		navigate.launchSingleTop = true
		navigate.restoreState = true
	}
	
}
