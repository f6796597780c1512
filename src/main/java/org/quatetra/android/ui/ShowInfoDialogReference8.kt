/*
 * Passes the activity's showInfoDialog along as a function value of four ints.
 */
package org.quatetra.android.ui

fun ShowInfoDialogReference8(mainActivity: MainActivity): (Int, Int, Int, Int) -> Unit =
    mainActivity::showInfoDialog
