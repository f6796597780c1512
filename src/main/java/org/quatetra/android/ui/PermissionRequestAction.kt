/*
 * Returns a click handler that launches the permission request only while the permission is not
 * granted, else does nothing.
 */
package org.quatetra.android.ui

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted

@OptIn(ExperimentalPermissionsApi::class)
fun PermissionRequestAction(permission: PermissionState): () -> Unit {
    return {
        if (!permission.status.isGranted) {
            permission.launchPermissionRequest()
        }
    }
}
