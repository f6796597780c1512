/*
 * Click callback bound to one search result; invoking it passes that content to the openMedia
 * function as a MediaUIInterface.
 */
package org.quatetra.android.ui.screen

import org.quatetra.android.model.SearchContent
import org.quatetra.android.ui.view.base.MediaUIInterface

internal class SearchResultClick(
    private val openMedia: (MediaUIInterface) -> Unit,
    private val content: SearchContent
) : () -> Unit {

    override fun invoke() {
        openMedia.invoke(content)
    }
}
