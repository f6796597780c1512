/*
 * Links a video id to its Fetch request and video model.
 */
package org.quatetra.android.downloads

import com.tonyodev.fetch2.Request

import org.quatetra.android.model.VideoModel

class DownloadTask(
    val identifier: String,
    val request: Request,
    val video: VideoModel
)
