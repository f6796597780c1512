/*
 * Maps a lazy-list index to the content type of the item at that index.
 */
package org.quatetra.android.ui.screen

class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
