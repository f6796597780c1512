/*
 * Renders one navigation bar item for each MainActivity.Destinations value into the caller's
 * RowScope and highlights the item that matches the current back stack entry. On a click it checks
 * NetworkUtils.isConnected(). When that value is true it goes to the item's route; otherwise it
 * goes to "DownloadScreen" and shows a no-connection toast unless that was already the target.
 * Every navigation uses bottomNavigationOptions(navController).
 */
package org.quatetra.android.ui.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import org.quatetra.android.R
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.ui.theme.Theme

class BottomNavigationContent(
	private val navController: NavHostController,
	private val activity: MainActivity
) {

	@Composable
	operator fun invoke(scope: RowScope) {
		// Because this is delegated from a State, each back stack change recomposes the bar and
		// recomputes every item's selection.
		val currBackStackEntry by navController.currentBackStackEntryAsState()
		val currDestination = currBackStackEntry?.destination
		
		MainActivity.Destinations.values().forEach { destination ->
			val navBarItemColors = NavigationBarItemDefaults.colors(
				selectedIconColor = Theme.navBarSelectedTint,
				selectedTextColor = Theme.navBarSelectedTint,
				indicatorColor = Color.Transparent,
				unselectedIconColor = Theme.navBarUnselectedTint,
				unselectedTextColor = Theme.navBarUnselectedTint
			)
			
			// Matching against the whole hierarchy lets a destination nested in a graph still
			// select that graph's item. A null destination, when there is no entry yet, selects
			// nothing.
			val isSelected = currDestination?.hierarchy?.any { it.route == destination.route } == true
			
			scope.NavigationBarItem(
				alwaysShowLabel = true,
				selected = isSelected,
				onClick = {
					// Without a connection only the download screen can be opened
					val navigateTo = if (NetworkUtils.isConnected().value == true) {
						// A null connectivity value also lands on "DownloadScreen", but the toast
						// below fires only on an explicit false.
						destination.route
					} else {
						"DownloadScreen"
					}
					
					if (NetworkUtils.isConnected().value == false && destination.route != "DownloadScreen") {
						activity.mediaViewModel.showInfoToast(R.string.no_internet_connection)
					}
					
					navController.navigate(navigateTo, bottomNavigationOptions(navController))
				},
				icon = {
					Icon(
						painter = painterResource(id = destination.iconId),
						contentDescription = destination.route,
						modifier = Modifier
							.size(26.dp)
							.padding(bottom = 2.dp)
					)
				},
				label = {
					Text(
						text = stringResource(id = destination.label),
						modifier = Modifier,
						style = if (isSelected) Theme.navBarSelectedText else Theme.navBarUnselectedText
					)
				},
				colors = navBarItemColors
			)
		}
	}
	
}
