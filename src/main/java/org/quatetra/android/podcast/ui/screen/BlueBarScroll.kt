package org.quatetra.android.podcast.ui.screen

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Scroll the blue bar into view, launched in this scope.
 */
fun CoroutineScope.scrollBlueBarIntoView(requester: BringIntoViewRequester) {
    // bringIntoView suspends, so it runs in a new coroutine and this returns immediately.
    launch { requester.bringIntoView() }
}
