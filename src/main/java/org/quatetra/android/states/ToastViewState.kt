/*
 * Toast display state. By default it is hidden, its progress is the idle download state's, and it
 * has no text or button label.
 */
package org.quatetra.android.states

import org.quatetra.android.util.DownloadState

data class ToastViewState(
    val visible: Boolean = false,
    val progress: Float = DownloadState.Idle.progress,
    val text: String? = null,
    val buttonText: String?  = null
)
