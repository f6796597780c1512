/*
 * Maps a list index to its item's key; out-of-range indexes throw.
 */
package org.quatetra.android.ui.screen

class ItemKeyAt<T>(
    private val key: (T) -> Any?,
    val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int)= key(items[index])
}
