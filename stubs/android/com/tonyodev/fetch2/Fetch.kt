// Stand-in for the Fetch2 download library (com.tonyodev.fetch2, not served here): only the members the app
// calls (downloads/DownloadService, DownloadTask). A request is a real HTTP download (HttpURLConnection) into its
// file on a background pool of `downloadConcurrentLimit` threads; start, progress (at most every
// `progressReportingInterval` ms), completion, cancellation and errors reach the listeners on the main looper.
package com.tonyodev.fetch2

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Func
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

enum class Priority { NORMAL, HIGH }

/**
 * Every failure, whether an HTTP status outside 200..299, an I/O error or a bad URL, reaches
 * onError as REQUEST_NOT_SUCCESSFUL in this stub, while Fetch2 reports a distinct Error value for
 * each such case.
 */
enum class Error { REQUEST_NOT_SUCCESSFUL }

open class Request(val url: String, val file: String) {
    val id: Int = (url + file).hashCode()
    var priority: Priority = Priority.NORMAL
}

interface Download {
    val id: Int
    val file: String
    /** percent, 0 to 100; -1 while the size is unknown */
    val progress: Int
}

interface FetchListener {
    fun onAdded(download: Download)
    fun onQueued(download: Download, waitingOnNetwork: Boolean)
    fun onWaitingNetwork(download: Download)
    fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int)
    fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int)
    fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long)
    fun onCompleted(download: Download)
    fun onError(download: Download, error: Error, throwable: Throwable?)
    fun onPaused(download: Download)
    fun onResumed(download: Download)
    fun onCancelled(download: Download)
    fun onRemoved(download: Download)
    fun onDeleted(download: Download)
}

class FetchConfiguration private constructor(val downloadConcurrentLimit: Int, val progressReportingInterval: Long) {
    /**
     * The context is neither kept nor used in this stub, unlike Fetch2's builder, which holds on
     * to the application context.
     */
    class Builder(context: Context) {
        private var limit = 1
        private var interval = 2000L
        fun setDownloadConcurrentLimit(limit: Int) = apply { this.limit = limit }
        fun setProgressReportingInterval(progressReportingIntervalMillis: Long) = apply { interval = progressReportingIntervalMillis }
        fun build() = FetchConfiguration(limit, interval)
    }
}

interface Fetch {
    fun addListener(listener: FetchListener): Fetch
    fun removeListener(listener: FetchListener): Fetch
    fun enqueue(request: Request, func: Func<Request>? = null, func2: Func<Error>? = null): Fetch
    fun cancel(id: Int): Fetch
    fun close()

    companion object Impl {
        fun getInstance(fetchConfiguration: FetchConfiguration): Fetch = HttpFetch(fetchConfiguration)
    }
}

private class HttpFetch(private val configuration: FetchConfiguration) : Fetch {
    private class State(override val id: Int, override val file: String, override var progress: Int = -1) : Download

    private val main = Handler(Looper.getMainLooper())
    private val executor = Executors.newFixedThreadPool(configuration.downloadConcurrentLimit.coerceAtLeast(1)) {
        Thread(it, "Fetch").apply { isDaemon = true }
    }
    private val listeners = mutableListOf<FetchListener>()
    private val running = ConcurrentHashMap<Int, Pair<State, Future<*>>>()

    private fun notify(event: FetchListener.() -> Unit) = main.post { listeners.toList().forEach(event) }

    override fun addListener(listener: FetchListener) = apply { listeners += listener }

    override fun removeListener(listener: FetchListener) = apply { listeners -= listener }

    /**
     * func2 is ignored in this stub, unlike Fetch2, which hands it the Error when the request
     * cannot be enqueued.
     */
    override fun enqueue(request: Request, func: Func<Request>?, func2: Func<Error>?) = apply {
        val state = State(request.id, request.file)
        val task = FutureTask({ download(request, state) }, Unit)
        running[request.id] = state to task
        executor.execute(task)
        main.post { func?.call(request) }
        notify { onAdded(state); onQueued(state, false) }
    }

    override fun cancel(id: Int) = apply {
        running.remove(id)?.let { (state, future) ->
            future.cancel(true)
            File(state.file).delete()
            notify { onCancelled(state) }
        }
    }

    override fun close() {
        running.clear()
        executor.shutdownNow()
    }

    private fun download(request: Request, state: State) {
        val live = { running.containsKey(request.id) && !Thread.currentThread().isInterrupted }
        notify { onStarted(state, emptyList(), 1) }
        try {
            val connection = URL(request.url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode !in 200..299) throw IllegalStateException("HTTP ${connection.responseCode}")
                val total = connection.contentLengthLong
                val file = File(request.file).apply { parentFile?.mkdirs() }
                val start = System.currentTimeMillis()
                var done = 0L
                var reported = 0L
                connection.inputStream.use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        while (live()) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            val now = System.currentTimeMillis()
                            if (total > 0 && now - reported >= configuration.progressReportingInterval) {
                                reported = now
                                state.progress = (done * 100 / total).toInt()
                                val bps = done * 1000 / (now - start).coerceAtLeast(1)
                                val eta = if (bps > 0) (total - done) * 1000 / bps else -1
                                notify { onProgress(state, eta, bps) }
                            }
                        }
                    }
                }
            } finally {
                connection.disconnect()
            }
            if (running.remove(request.id) != null) {
                state.progress = 100
                notify { onCompleted(state) }
            }
        } catch (t: Throwable) {
            if (running.remove(request.id) != null) notify { onError(state, Error.REQUEST_NOT_SUCCESSFUL, t) }
        }
    }
}
