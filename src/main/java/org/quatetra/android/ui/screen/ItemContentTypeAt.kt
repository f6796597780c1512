/*
 * Maps a list index to its item's content type; out-of-range indexes throw.
 */
package org.quatetra.android.ui.screen

class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
