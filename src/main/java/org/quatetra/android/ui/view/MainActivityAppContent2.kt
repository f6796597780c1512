package org.quatetra.android.ui.view

import androidx.compose.runtime.Composable

/**
 * Same content as MainActivityAppContent1: renders the activity's QuateTraApp.
 */
internal class MainActivityAppContent2(private val activity: MainActivity) {
  @Composable
  operator fun invoke() {
    activity.QuateTraApp()
  }
}
