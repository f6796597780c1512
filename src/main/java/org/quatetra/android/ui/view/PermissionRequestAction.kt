/*
 * No-argument action that requests the wrapped runtime permission through Accompanist, and does
 * nothing when the permission status is already granted.
 */
package org.quatetra.android.ui.view

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted

@OptIn(ExperimentalPermissionsApi::class)
internal class PermissionRequestAction(private val permission: PermissionState) : () -> Unit {
    override fun invoke() {
        if (!permission.status.isGranted) {
            permission.launchPermissionRequest()
        }
    }
}
