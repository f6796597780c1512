/*
 * Draws the top-bar header as clickable text inside an AnimatedVisibilityScope, so it can appear
 * and disappear with animation. The string resource id comes from homeViewModel.topBarHeaderText,
 * which DestinationChangedListener sets, and a tap navigates up.
 */
package org.quatetra.android.ui.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import androidx.navigation.NavHostController
import org.quatetra.android.ui.theme.Theme

internal class TopBarHeaderContent(
    private val activity: MainActivity,
    private val navController: NavHostController) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        val modifier = Modifier.clickable(onClick = NavigateUpAction(navController))
        // Reading intValue here subscribes the composable, so a new resource id redraws the
        // header. The label is capitalized for the current locale.
        Text(
            text = stringResource(activity.homeViewModel.topBarHeaderText.intValue)
                .capitalize(Locale.current),
            modifier = modifier,
            style = Theme.topBarHeader)
    }
}
