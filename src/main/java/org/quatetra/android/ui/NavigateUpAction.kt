/*
 * Wraps navigateUp in a lambda for use as a click handler.
 */
package org.quatetra.android.ui

import androidx.navigation.NavHostController

fun NavigateUpAction(navController: NavHostController): () -> Unit {
    return { navController.navigateUp() }
}
