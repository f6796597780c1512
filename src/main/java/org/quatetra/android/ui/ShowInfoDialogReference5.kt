/*
 * Binds the activity's showInfoDialog to a four-int function value for callers.
 */
package org.quatetra.android.ui

fun ShowInfoDialogReference5(mainActivity: MainActivity): (Int, Int, Int, Int) -> Unit =
    mainActivity::showInfoDialog
