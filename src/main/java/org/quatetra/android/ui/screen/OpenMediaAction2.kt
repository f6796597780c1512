/*
 * Wraps a search result in a no-argument callback; invoking it hands the stored content to the
 * openMedia function it was built with.
 */
package org.quatetra.android.ui.screen

import org.quatetra.android.model.SearchContent
import org.quatetra.android.ui.view.base.MediaUIInterface

internal class OpenMediaAction2(
    private val openMedia: (MediaUIInterface) -> Unit,
    private val content: SearchContent,
) : () -> Unit {

    override fun invoke() {
        openMedia(content)
    }
}
