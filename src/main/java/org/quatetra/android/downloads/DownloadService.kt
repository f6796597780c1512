/*
 * Runs video downloads as an Android service on top of the Fetch library and reports their state
 * through broadcasts. DOWNLOAD, CANCEL and WAITLIST commands arrive in onStartCommand. A download
 * gets a progress reset, a Fetch request for an .mp4 file and a DownloadTask entry. Fetch
 * callbacks find that entry by request id and broadcast PROGRESS, DOWNLOADED or CANCEL with the
 * video. Bound clients can ask whether a video is active and can set the repository that completed
 * downloads are saved to.
 */
package org.quatetra.android.downloads

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Environment
import android.os.IBinder
import android.util.Log

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Func

import java.io.File

import org.quatetra.android.model.VideoModel
import org.quatetra.android.repository.DownloadRepository

class DownloadService : Service(), FetchListener {
    /**
     * Created in onCreate and closed in onDestroy, so it is only usable between those two calls.
     */
    lateinit var fetch: Fetch
    var repository: DownloadRepository? = null
    /**
     * Holds active downloads: startDownload adds entries, and completion, error or cancelVideo
     * removes them.
     */
    val downloadTasks = mutableListOf<DownloadTask>()
    /**
     * Only read and pruned here, by isDownloading, cancelVideo and the WAITLIST reply.
     */
    val waitingList = mutableListOf<VideoModel>()

    override fun onBind(intent: Intent): IBinder = DownloadServiceBinder()

    override fun onCreate() {
        super.onCreate()
        // At most three downloads run at once, and progress arrives every 250 ms, which sets how
        // often PROGRESS broadcasts go out.
        val fetchConfiguration = FetchConfiguration.Builder(this)
            .setDownloadConcurrentLimit(3)
            .setProgressReportingInterval(250)
            .build()
        fetch = Fetch.Impl.getInstance(fetchConfiguration)
        fetch.addListener(this)
    }

    override fun onDestroy() {
        fetch.removeListener(this)
        fetch.close()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or an unknown action just returns the flag below; DOWNLOAD and CANCEL
        // expect a VideoModel under the key video.
        when (intent?.action) {
            "DOWNLOAD" -> {
                intent.extras?.let {
                    if (it.containsKey("video")) {
                        downloadVideo(it["video"] as VideoModel)
                    }
                }
            }
            "CANCEL" -> {
                intent.extras?.let {
                    if (it.containsKey("video")) {
                        cancelVideo(it["video"] as VideoModel)
                    }
                }
            }
            "WAITLIST" -> {
                // Sends the whole waiting list back as an array under waitlist, on a broadcast
                // with the same action.
                val sendIntent = Intent().apply {
                    this.action = "WAITLIST"
                    val videoArray: Array<VideoModel> = waitingList.toTypedArray()
                    putExtra("waitlist", videoArray)
                }
                this.sendBroadcast(sendIntent)
            }
        }
        // Since the lists live only in memory, they are lost if the system kills the service,
        // which is then not recreated.
        return Service.START_NOT_STICKY
    }

    inner class DownloadServiceBinder : Binder() {
        /**
         * A video counts as downloading when its id matches an active task's identifier or a
         * waiting entry's id.
         */
        fun isDownloading(video: VideoModel): Boolean {
            val downloading = downloadTasks.firstOrNull { it.identifier == video.id }
            if (downloading == null) {
                if (waitingList.firstOrNull { it.id == video.id } == null) {
                    return false
                }
            }
            return true
        }

        /**
         * Until this is called, completed downloads are broadcast but not saved, because saveVideo
         * calls save through a safe call.
         */
        fun setRepository(repo: DownloadRepository) {
            repository = repo
        }
    }

    private fun cancelVideo(video: VideoModel) {
        // Matches an active task by identifier and cancels it in Fetch by request id; the waiting
        // list is checked, by VideoModel equality, only when no task matches.
        downloadTasks.firstOrNull { it.identifier == video.id }?.run {
            fetch.cancel(request.id)
            downloadTasks.remove(this)
            sendResult("CANCEL", video)
        } ?: run {
            if (waitingList.contains(video)) {
                waitingList.remove(video)
                sendResult("CANCEL", video)
            }
        }
    }

    private fun downloadVideo(video: VideoModel) {

        // Broadcasts zero progress at once, before Fetch reports anything.
        video.progress = 0
        sendResult("PROGRESS", video)

        startDownload(video)
    }

    private fun startDownload(video: VideoModel) {
        // For example, the slug intro becomes intro.mp4 in the app's external Movies directory, so
        // two videos with the same slug share one file.
        val fileName = video.slug + ".mp4"
        val filePath = getFileStorage(fileName)

        val request = Request(video.wistia_stream_url, filePath.absolutePath).apply {
            priority = Priority.HIGH
        }

        // Both enqueue callbacks are empty, so all later state comes only through the listener
        // methods.
        fetch.enqueue(request, Func {
        }, Func {
        })

        // Keyed by video id for cancel and isDownloading, and by request id for the Fetch
        // callbacks.
        downloadTasks.add(
            DownloadTask(video.id, request, video)
        )
    }

    /**
     * Copies the video with pathfile and an empty string in the two positions after wistia_id,
     * saves the copy if a repository is set, and returns it either way.
     */
    private fun saveVideo(video: VideoModel, pathfile: String): VideoModel {
        val savedVideo = VideoModel(
            video.id,
            video.title,
            video.description,
            video.slug,
            video.playlist_id,
            video.order_in_playlist,
            video.wistia_id,
            pathfile,
            "",
            video.audio_url,
            video.cover_image_url,
            video.cover_image_backup,
            video.video_length_seconds,
            video.video_length_text,
            video.transcript_full,
            video.transcript_teaser
        )
        repository?.save(savedVideo)
        return savedVideo
    }

    private fun getFileStorage(filename: String): File {
        return File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), filename)
    }

    private fun sendResult(action: String, video: VideoModel?) {
        val intent = Intent().apply {
            this.action = action
            putExtra("video", video)
        }
        this.sendBroadcast(intent)
    }

    override fun onAdded(download: Download) {

    }

    override fun onCancelled(download: Download) {
        // The task is not removed here.
        downloadTasks.find { it.request.id == download.id }?.let {
            sendResult(
                "CANCEL",
                it.video
            )
        }
    }

    override fun onCompleted(download: Download) {
        // Removes the task, stores Fetch's file path through saveVideo and broadcasts the saved
        // copy as DOWNLOADED.
        downloadTasks.find { it.request.id == download.id }?.let {
            downloadTasks.remove(it)
            sendResult(
                "DOWNLOADED",
                saveVideo(
                    it.video,
                    download.file
                )
            )

        }
    }

    override fun onDeleted(download: Download) {

    }

    override fun onDownloadBlockUpdated(
        download: Download,
        downloadBlock: DownloadBlock,
        totalBlocks: Int
    ) {

    }

    override fun onError(download: Download, error: com.tonyodev.fetch2.Error, throwable: Throwable?) {
        Log.d("DOWNLOADS", "error")
        Log.d("DOWNLOADS", error.toString())
        // Receivers see a failed download the same way as a cancel.
        downloadTasks.find { it.request.id == download.id }?.let {
            downloadTasks.remove(it)
            sendResult("CANCEL", it.video)
        }
    }

    override fun onPaused(download: Download) {
        Log.d("DOWNLOADS", "paused")

    }

    override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
        // Writes progress into the task's own VideoModel, so later broadcasts of that model carry
        // the latest value.
        downloadTasks.find { it.request.id == download.id }.let {
            it?.run {
                this.video.progress = download.progress
                sendResult("PROGRESS", this.video)
                this
            }
        }
    }

    override fun onQueued(download: Download, waitingOnNetwork: Boolean) {

    }

    override fun onRemoved(download: Download) {

    }

    override fun onResumed(download: Download) {

    }

    override fun onStarted(
        download: Download,
        downloadBlocks: List<DownloadBlock>,
        totalBlocks: Int
    ) {

    }

    override fun onWaitingNetwork(download: Download) {

    }

}
