/*
 * Grantable permission request for downloading one video. Proceed asks for the permissions, cancel
 * shows the denied-access message, and grant starts the download of the stored video.
 */
package org.quatetra.android.view

import java.lang.ref.WeakReference
import org.quatetra.android.model.VideoModel
import permissions.dispatcher.GrantableRequest

internal class PlaylistFragmentOnVideoDownloadPermissionRequest(target: PlaylistFragment,
                                                                private val video: VideoModel) : GrantableRequest {
    /**
     * Weak so that a pending request does not keep the fragment alive; if the fragment is gone,
     * every callback returns without effect.
     */
    private val weakTarget: WeakReference<PlaylistFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // request code for the single-video download permission
        target.requestPermissions(PlaylistFragmentPermissionsDispatcher.PERMISSION_ONVIDEODOWNLOAD,
                1)

    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onShowDeniedToDiskAccess()
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.onVideoDownload(video)
    }

}
