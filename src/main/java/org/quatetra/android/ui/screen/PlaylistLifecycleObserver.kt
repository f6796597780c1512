/*
 * Copies every lifecycle event it receives into the shared MutableState. Compose code that reads
 * that state then sees the latest event.
 */
package org.quatetra.android.ui.screen

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class PlaylistLifecycleObserver(
    private val lifecycleState: MutableState<Lifecycle.Event>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        lifecycleState.value = event
    }
}
