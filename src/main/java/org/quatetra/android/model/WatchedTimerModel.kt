/*
 * Data class that wraps a read-only list of UpdatedTimerModel entries and compares them by
 * content.
 */
package org.quatetra.android.model

data class WatchedTimerModel(
    val updated: List<UpdatedTimerModel>
)
