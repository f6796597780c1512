/*
 * Holds a download waiting on storage permission so the dispatcher can re-request or run it later;
 * the fragment is held weakly, and once it is gone proceed and grant do nothing.
 */
package org.quatetra.android.view

import java.lang.ref.WeakReference

import org.quatetra.android.model.VideoModel

import permissions.dispatcher.GrantableRequest

internal class VideoDetailsFragmentOnVideoDownloadPermissionRequest(target: VideoDetailsFragment, private val video: VideoModel) : GrantableRequest {

    private val weakTarget: WeakReference<VideoDetailsFragment>

    init {
        this.weakTarget = WeakReference(target)
    }

    override fun proceed() {
        val target = this.weakTarget.get() ?: return
        // 2 equals REQUEST_ONVIDEODOWNLOAD, so the result reaches the pending download.
        target.requestPermissions(PERMISSION_ONVIDEODOWNLOAD, 2)
    }

    override fun cancel() {
    }

    override fun grant() {
        val target = this.weakTarget.get() ?: return
        target.onVideoDownload(video)
    }
}
