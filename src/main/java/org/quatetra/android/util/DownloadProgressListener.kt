/*
 * Callback that Downloader.track uses to report percent progress and the end of a download.
 */
package org.quatetra.android.util

interface DownloadProgressListener {
    fun updateProgress(progress: Float)
    fun completed()
}
