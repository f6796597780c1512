/*
 * Download states, each with a fixed progress marker: -1 for Canceled, 0 for Idle, up to 100 for
 * Watched.
 */
package org.quatetra.android.util

import androidx.annotation.FloatRange

enum class DownloadState(val progress: Float, val range: FloatRange = FloatRange(from = 0.01, to = 1.0)) {
    Watched(100F),
    Downloaded(10F),
    InProgress(1f),
    Canceled(-1F),
    Idle(0F)
}
