/*
 * Wraps navigateUp in a lambda for the back-arrow icon button.
 */
package org.quatetra.android.ui

import androidx.navigation.NavHostController

fun NavigateUpIconAction(navController: NavHostController): () -> Unit {
    return { navController.navigateUp() }
}
