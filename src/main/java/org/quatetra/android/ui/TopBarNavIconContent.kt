/*
 * Returns a composable lambda that draws a back-arrow button navigating up, or nothing when the
 * back-icon flag is false.
 */
package org.quatetra.android.ui

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

@Composable
fun TopBarNavIconContent(
    displayBackIconDelegate: MutableState<Boolean>,
    navController: NavHostController
): @Composable () -> Unit {
    return {
        // Reading the flag inside the lambda makes the icon recompose whenever the destination
        // listener changes it.
        if (displayBackIconDelegate.value) {
            IconButton(onClick = NavigateUpIconAction(navController)) {
                Icon(
                    Icons.Filled.ArrowBack,
                    contentDescription = "back arrow"
                )
            }
        }
    }
}
