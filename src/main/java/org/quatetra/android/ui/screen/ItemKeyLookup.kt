/*
 * Maps a lazy-list index to the key computed for the item at that position.
 */
package org.quatetra.android.ui.screen

class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
