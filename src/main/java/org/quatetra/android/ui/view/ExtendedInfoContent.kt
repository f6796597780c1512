/*
 * Wraps the ExtendedInfo composable as a ColumnScope invoke, passing it the activity's media and
 * comment view models, a fixed false flag and the caller's openContent callback.
 */
package org.quatetra.android.ui.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import org.quatetra.android.ui.compose.ExtendedInfo

internal class ExtendedInfoContent(
    private val activity: MainActivity,
    private val openContent: (String, String) -> Unit) {

    @Composable
    operator fun ColumnScope.invoke() {
        ExtendedInfo(
            activity.mediaViewModel,
            activity.commentViewModel,
            false,
            openContent)
    }
}
