// Stand-in for the KDownloader library's DownloadRequest (com.kdownloader.internal), which is not served here.
// Only the members the app calls: the builder from KDownloader.newRequestBuilder(url, dirPath, fileName).tag(..).build()
// and the Listener handed to KDownloader.enqueue.
package com.kdownloader.internal

class DownloadRequest internal constructor(
    val url: String,
    val dirPath: String,
    val fileName: String,
    val tag: String?
) {
    class Builder internal constructor(
        private val url: String,
        private val dirPath: String,
        private val fileName: String
    ) {
        private var tag: String? = null

        fun tag(tag: String?): Builder = apply { this.tag = tag }

        fun build(): DownloadRequest = DownloadRequest(url, dirPath, fileName, tag)
    }

    /** Callbacks run on the main thread. onProgress gets a percentage (0..100). */
    interface Listener {
        fun onStart()
        fun onProgress(value: Int)
        fun onPause()
        fun onError(error: String)
        fun onCompleted()
    }
}
