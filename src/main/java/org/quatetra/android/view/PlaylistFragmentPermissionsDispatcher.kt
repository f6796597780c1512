/*
 * Gates two actions that need external storage, downloading everything and downloading one video,
 * behind a runtime check for write and read storage permissions. Each entry point runs the action
 * at once if both permissions are held. Otherwise it either passes a GrantableRequest to the
 * rationale callback or asks the system for the permissions. onRequestPermissionsResult routes the
 * outcome by request code. The single-video flow keeps its pending request in a top-level var
 * between the ask and the result.
 */
@file:JvmName("PlaylistFragmentPermissionsDispatcher")

package org.quatetra.android.view

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import org.quatetra.android.model.VideoModel
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * Request code that onRequestPermissionsResult switches on; it must stay distinct from
 * REQUEST_ONVIDEODOWNLOAD (1) so the two flows route apart.
 */
private const val REQUEST_DOWNLOADALL = 0

private val PERMISSION_DOWNLOADALL = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

fun PlaylistFragment.downLoadAllWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity() as Context, *PERMISSION_DOWNLOADALL)) {
        downLoadAll()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this as Fragment, *PERMISSION_DOWNLOADALL)) {
        onShowRationalToDiskAccess(PlaylistFragmentDownLoadAllPermissionRequest(this))
    } else {
        requestPermissions(PERMISSION_DOWNLOADALL,
                REQUEST_DOWNLOADALL)
    }
}

/**
 * On denial, a false shouldShowRequestPermissionRationale is treated as "never ask again"; a true
 * one means a plain denial. Codes other than 0 and 1 are ignored.
 */
fun PlaylistFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_DOWNLOADALL -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            downLoadAll()
        } else {
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this as Fragment, *PERMISSION_DOWNLOADALL)) {
                onShowNeverAskAgainToDiskAccess()
            } else {
                onShowDeniedToDiskAccess()
            }
        }
        REQUEST_ONVIDEODOWNLOAD -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_ONVIDEODOWNLOAD?.grant()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this as Fragment, *PERMISSION_ONVIDEODOWNLOAD)) {
                    onShowNeverAskAgainToDiskAccess()
                } else {
                    onShowDeniedToDiskAccess()
                }
            }
            // Cleared on grant and on denial, so a later result cannot grant an earlier video's
            // request again.
            PENDING_ONVIDEODOWNLOAD = null
        }
    }
}

private const val REQUEST_ONVIDEODOWNLOAD = 1

private val PERMISSION_ONVIDEODOWNLOAD = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

/**
 * Top-level, so it is shared by every PlaylistFragment, and a new single-video check overwrites
 * any request still pending.
 */
private var PENDING_ONVIDEODOWNLOAD: GrantableRequest? = null

fun PlaylistFragment.onVideoDownloadWithPermissionCheck(video: VideoModel) {
    if (PermissionUtils.hasSelfPermissions(requireActivity() as Context, *PERMISSION_ONVIDEODOWNLOAD)) {
        onVideoDownload(video)
    } else {
        // Stored before branching so the rationale path and the later result handler both reach
        // the same request.
        PENDING_ONVIDEODOWNLOAD = PlaylistFragmentOnVideoDownloadPermissionRequest(this, video)
        if (PermissionUtils.shouldShowRequestPermissionRationale(this as Fragment, *PERMISSION_ONVIDEODOWNLOAD)) {
            PENDING_ONVIDEODOWNLOAD?.let { onShowRationalToDiskAccess(it) }
        } else {
            requestPermissions(PERMISSION_ONVIDEODOWNLOAD,
                    REQUEST_ONVIDEODOWNLOAD)
        }
    }
}
