/*
 * Permission-dispatcher request for the download-all permissions. It holds the fragment weakly, so
 * a pending request does not keep the fragment alive.
 */
package org.quatetra.android.view

import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class PlaylistFragmentDownLoadAllPermissionRequest(target: PlaylistFragment) : PermissionRequest {
    private val weakTarget: WeakReference<PlaylistFragment> = WeakReference(target)

    override fun proceed() {
        // Once the fragment has been collected, proceed and cancel return without doing anything.
        val target = weakTarget.get() ?: return
        // request code for the download-all permission
        target.requestPermissions(PlaylistFragmentPermissionsDispatcher.PERMISSION_DOWNLOADALL,
                0)

    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onShowDeniedToDiskAccess()
    }

}
