/*
 * Runs onVideoDownload at once when both storage permissions are already held; otherwise it stores
 * the call in one file-level slot, asks for the permissions, and replays it from
 * onRequestPermissionsResult once they are granted.
 */
@file:JvmName("VideoDetailsFragmentPermissionsDispatcher")

package org.quatetra.android.view

import org.quatetra.android.model.VideoModel

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_ONVIDEODOWNLOAD = 2

internal val PERMISSION_ONVIDEODOWNLOAD = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
/**
 * Only one request can wait; a second call before the result arrives replaces the first.
 */
private var PENDING_ONVIDEODOWNLOAD: GrantableRequest? = null

fun VideoDetailsFragment.onVideoDownloadWithPermissionCheck(video: VideoModel) {
    if (PermissionUtils.hasSelfPermissions(this.requireActivity(), *PERMISSION_ONVIDEODOWNLOAD)) {
        this.onVideoDownload(video)
    } else {
        PENDING_ONVIDEODOWNLOAD = VideoDetailsFragmentOnVideoDownloadPermissionRequest(this, video)
        requestPermissions(PERMISSION_ONVIDEODOWNLOAD, REQUEST_ONVIDEODOWNLOAD)
    }
}

fun VideoDetailsFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_ONVIDEODOWNLOAD -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_ONVIDEODOWNLOAD?.grant()
            }
            // Cleared on grant and on denial alike, so a later result cannot replay an old
            // download.
            PENDING_ONVIDEODOWNLOAD = null
        }
    }
}
