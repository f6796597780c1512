package org.quatetra.android.ui.view

import androidx.compose.runtime.Composable
import com.google.accompanist.permissions.ExperimentalPermissionsApi

/**
 * Composable entry that renders the app UI through the activity's QuateTraApp.
 */
@OptIn(ExperimentalPermissionsApi::class)
internal class MainActivityAppContent1(private val activity: MainActivity) {
  @Composable
  operator fun invoke() {
    activity.QuateTraApp()
  }
}
