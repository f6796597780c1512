/*
 * Exposes the activity's showInfoDialog as a function value taking four ints.
 */
package org.quatetra.android.ui

fun ShowInfoDialogReference1(mainActivity: MainActivity): (Int, Int, Int, Int) -> Unit =
    mainActivity::showInfoDialog
