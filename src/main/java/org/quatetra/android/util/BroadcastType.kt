/*
 * The three download events DownloadBroadcastReceiver reports: cancellation, completion and
 * progress.
 */
package org.quatetra.android.util

enum class BroadcastType {
  CANCELLED,
  DOWNLOADED,
  PROGRESS
}
