package org.quatetra.android.ui.view

import androidx.compose.runtime.Composable
import com.google.accompanist.permissions.ExperimentalPermissionsApi

/**
 * Same content as MainActivityAppContent1: renders the activity's QuateTraApp.
 */
@OptIn(ExperimentalPermissionsApi::class)
internal class MainActivityAppContent2(private val activity: MainActivity) {
  @Composable
  operator fun invoke() {
    activity.QuateTraApp()
  }
}
