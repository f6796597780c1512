/*
 * Dispose handler for a Compose disposable effect that returns a pager to its first page when the
 * effect leaves composition.
 */
package org.quatetra.android.ui.screen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
private class ScrollToFirstPageOnDispose(
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState
) : DisposableEffectResult {
    override fun dispose() {
        // scrollToPage is a suspend call, so it is launched in the given scope rather than run
        // inside dispose, and it may finish after dispose returns.
        coroutineScope.launch {
            pagerState.scrollToPage(0)
        }
    }
}
