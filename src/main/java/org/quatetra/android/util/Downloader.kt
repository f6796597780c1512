/*
 * Wraps the system DownloadManager. downLoadFile enqueues a file into the public Downloads
 * directory and returns the download id. track takes that id and polls it every 250 ms on the
 * calling thread, passing percent progress to the listener. Polling ends when the download
 * succeeds, fails, or its row is no longer found.
 */
package org.quatetra.android.util

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import java.lang.Thread.sleep

class Downloader(context: Context) {

    /**
     * The !! throws at construction if the system returns no DownloadManager.
     */
    private val downloadManager = context.getSystemService(DownloadManager::class.java)!!

    fun downLoadFile(url: String, fileName: String): Long {
        val request = DownloadManager.Request(Uri.parse(url))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        return downloadManager.enqueue(request)
    }

    /**
     * Blocks the calling thread until the loop exits, sleeping 250 ms before each query.
     */
    fun track(downloadId: Long, downloadProgressListener: DownloadProgressListener) {
        var downloading = true
        val query = DownloadManager.Query().apply {
            setFilterById(downloadId)
        }

        var totalSize = 0L
        while (downloading) {
            sleep(250)
            downloadManager.query(query).use { cursor ->
                if (cursor.moveToFirst()) {
                    // The total size is read again on each poll until it is positive.
                    // DownloadManager reports -1 while the size is still unknown.
                    if (totalSize <= 0) {
                        cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                            .run(cursor::getLong)
                            .also { totalSize = it }
                    }
                    cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                        .run(cursor::getInt)
                        .also { status ->
                            cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                                .run(cursor::getLong)
                                .also { bytesDownloadedSoFar ->
                                    if (status == DownloadManager.STATUS_SUCCESSFUL ||
                                        status == DownloadManager.STATUS_FAILED)
                                        downloadProgressListener.completed()
                                        .also { downloading = false }
                                        .run { return@track }
                                    // Percent is bytes so far times 100 divided by the total; for
                                    // example, 512 of 2048 bytes gives 25.0. No update is sent
                                    // while the total is unknown, which avoids dividing by zero.
                                    if (totalSize > 0) downloadProgressListener
                                        .updateProgress(bytesDownloadedSoFar * 100F / totalSize)
                                }
                        }
                } else return@track
            }
        }
    }
}
