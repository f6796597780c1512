/*
 * Renders the book entry at a given index of a horizontal lazy row. The item is cast to
 * SectionBookModel and padded by its position in book.books. Its slug is resolved through
 * ParshasAndHolidays, and a click logs the destination before calling loadBookOrParsha.
 */
package org.quatetra.android.ui.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.quatetra.android.model.ContentSectionBook
import org.quatetra.android.model.SectionBookModel
import org.quatetra.android.ui.compose.BookItem
import org.quatetra.android.util.Logger
import org.quatetra.android.util.ParshasAndHolidays

class SectionBookItemContent(
    private val items: List<Any?>,
    private val book: ContentSectionBook,
    private val horizontalPaddingMedium: Dp,
    private val horizontalPaddingSmall: Dp,
    private val verticalPaddingSmall: Dp,
    private val loadBookOrParsha: (SectionBookModel) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws if the item at this index is not a SectionBookModel.
        val model = items[index] as SectionBookModel
        // The first and last items in the row get the wider edge padding
        val start = if (book.books.first() == model) horizontalPaddingMedium else horizontalPaddingSmall
        // Items other than the last get no end padding because the next item's start padding
        // provides the gap. With three books the padding runs medium/0, small/0, small/medium.
        val end = if (book.books.last() == model) horizontalPaddingMedium else 0.dp
        val holidays = ParshasAndHolidays.valueBySlug(model.slug)
        // A slug with no match renders nothing for this index.
        if (holidays != null) {
            BookItem(
                Modifier.padding(start = start, top = verticalPaddingSmall, end = end, bottom = 24.dp),
                holidays
            ) {
                Logger.trackEvent(
                    "Media Item Clicked",
                    mapOf(
                        "Screen" to "Home Screen",
                        "Destination" to "${book.title} ${model.title}"
                    )
                )
                loadBookOrParsha(model)
            }
        }
    }
}
