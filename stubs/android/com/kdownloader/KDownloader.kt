// Stand-in for the KDownloader library (com.kdownloader), which is not served here. Only the members the app
// calls: create(Context), newRequestBuilder(url, dirPath, fileName), enqueue(request, listener), cancel(tag),
// cancelAll(). A request is a real HTTP download (HttpURLConnection) into dirPath/fileName on a background thread;
// start, progress, error and completion are posted to the main looper.
package com.kdownloader

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.kdownloader.internal.DownloadRequest
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

class KDownloader private constructor() {

    private val main = Handler(Looper.getMainLooper())
    private val executor = Executors.newCachedThreadPool { Thread(it, "KDownloader").apply { isDaemon = true } }
    private val running = ConcurrentHashMap<DownloadRequest, Future<*>>()

    fun newRequestBuilder(url: String, dirPath: String, fileName: String): DownloadRequest.Builder =
        DownloadRequest.Builder(url, dirPath, fileName)

    /**
     * enqueue returns nothing in this stub and no call here ever reaches the listener's onPause,
     * whereas the KDownloader library's enqueue returns a download id that its cancel, pause and
     * resume calls take.
     */
    fun enqueue(request: DownloadRequest, listener: DownloadRequest.Listener) {
        val task = FutureTask({ download(request, listener) }, Unit)
        running[request] = task
        executor.execute(task)
    }

    /** Cancelled downloads stop without further callbacks and leave no partial file. */
    fun cancel(tag: String?) {
        running.keys.filter { it.tag == tag }.forEach { running.remove(it)?.cancel(true) }
    }

    fun cancelAll() {
        running.keys.toList().forEach { running.remove(it)?.cancel(true) }
    }

    private fun download(request: DownloadRequest, listener: DownloadRequest.Listener) {
        val file = File(request.dirPath, request.fileName)
        val live = { running.containsKey(request) && !Thread.currentThread().isInterrupted }
        main.post { if (running.containsKey(request)) listener.onStart() }
        try {
            val connection = URL(request.url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode !in 200..299) {
                    throw IllegalStateException("HTTP ${connection.responseCode} ${connection.responseMessage}")
                }
                val total = connection.contentLengthLong
                file.parentFile?.mkdirs()
                var done = 0L
                var lastPercent = -1
                connection.inputStream.use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        while (live()) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            val percent = if (total > 0) (done * 100 / total).toInt() else 0
                            if (percent != lastPercent) {
                                lastPercent = percent
                                main.post { if (running.containsKey(request)) listener.onProgress(percent) }
                            }
                        }
                    }
                }
            } finally {
                connection.disconnect()
            }
            if (!live()) {
                file.delete()
                return
            }
            main.post { if (running.remove(request) != null) listener.onCompleted() }
        } catch (e: Exception) {
            file.delete()
            if (running.containsKey(request)) {
                main.post { if (running.remove(request) != null) listener.onError(e.message ?: e.toString()) }
            }
        }
    }

    companion object {
        fun create(context: Context): KDownloader = KDownloader()
    }
}
