/*
 * Returns a composable lambda for the top-bar title: the logo when no back icon is shown,
 * otherwise a tappable header text that navigates up.
 */
package org.quatetra.android.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import org.quatetra.android.R
import org.quatetra.android.ui.theme.Theme

@Composable
fun TopBarTitleContent(
    mainActivity: MainActivity,
    displayBackIconDelegate: MutableState<Boolean>,
    navController: NavHostController
): @Composable () -> Unit {
    return {
        if (!displayBackIconDelegate.value)
            // The logo drawable follows the profile view model's dark-mode state, so switching
            // themes swaps the image on recomposition.
            AsyncImage(
                model = if (mainActivity.profileViewModel.darkModeState.value) R.drawable.img_logo_dark else R.drawable.ic_title_logo,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 20.dp, end = 84.dp, bottom = 10.dp)
            )
        else {
            // The header resource comes from the destination listener, either downloads or home;
            // it is capitalized with the current locale, and tapping it navigates up just like the
            // back arrow.
            Text(
                text = stringResource(id = mainActivity.homeViewModel.topBarHeaderText.value)
                    .capitalize(Locale.current),
                style = Theme.topBarHeader,
                modifier = Modifier
                    .clickable(
                        onClick = NavigateUpAction(navController)
                    )
            )
        }
    }
}
