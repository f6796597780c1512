/*
 * Holds the book or parsha chosen for display, fetching parsha and holiday content through the
 * repository into LiveData, with a Compose loading flag. Both loadBookOrParsha overloads first
 * reset all state via clear, then either post a book directly or start a coroutine fetch that
 * posts to parsha. The loaded flag goes false while a fetch runs and returns to true when it ends,
 * whether or not the fetch succeeded.
 */
package org.quatetra.android.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.quatetra.android.model.ParshaModel
import org.quatetra.android.model.SectionBookModel
import org.quatetra.android.network.Success
import org.quatetra.android.repository.BookRepository

class BooksAndParshasViewModel(
    val repository: BookRepository
) : ViewModel() {

    /**
     * True when the selection is a holiday, set from a <<HOLIDAY>> prefix or from a book that has
     * no parshas.
     */
    var holiday = false

    val loaded: MutableState<Boolean> = mutableStateOf(true)
    val book: MutableLiveData<SectionBookModel?> by lazy { MutableLiveData<SectionBookModel?>() }
    val parsha: MutableLiveData<ParshaModel?> by lazy { MutableLiveData<ParshaModel?>() }

    fun fetchParsha(slug: String) {
        loaded.value = false
        viewModelScope.launch {
            val networkResult = repository.getParsha("parshat", slug)
            if (networkResult is Success) {
                parsha.postValue(networkResult.data)
            }
            // Runs after failures too, so loading always ends, and a failed fetch leaves parsha as
            // it was.
            loaded.value = true
        }
    }

    fun fetchHoliday(slug: String? = null) {
        if (slug == null && this@BooksAndParshasViewModel.book.value == null) return
        // Without an explicit slug, fall back to the currently loaded book
        val oddUID = slug ?: this@BooksAndParshasViewModel.book.value?.slug
        // An empty slug, or a loaded book without one, stops here before loaded is changed.
        if (oddUID.isNullOrEmpty()) return
        this@BooksAndParshasViewModel.loaded.value = false
        viewModelScope.launch {
            val networkResult = repository.getHoliday(oddUID)
            if (networkResult is Success) {
                parsha.postValue(networkResult.data)
            }
            loaded.value = true
        }
    }

    fun clear() {
        loaded.value = true
        holiday = false
        book.postValue(null)
        // postValue is applied later on the main thread, and only the last pending value is
        // delivered, so a book posted right after clear replaces this null.
        parsha.postValue(null)
    }

    fun loadBookOrParsha(item: SectionBookModel, navigateAction: () -> Unit) {
        clear()
        holiday = item.parshas.isEmpty()
        book.postValue(item)
        navigateAction()
    }

    fun loadBookOrParsha(
        value: String,
        fetchBookByUid: (String) -> SectionBookModel?,
        navigateAction: () -> Unit
    ) {

        clear()
        holiday = value.startsWith("<<HOLIDAY>>")
        // The raw value carries a type marker prefix in front of the uid
        val uid = value
            .removePrefix("<<PARSHAT>>")
            .removePrefix("<<BOOK>>")
            .removePrefix("<<HOLIDAY>>")

        if (value.startsWith("<<PARSHAT>>") || value.startsWith("<<BOOK>>")) {
            // Example: "<<BOOK>>parshat-abc" contains "parshat-", so it is fetched as a parsha
            // with uid "parshat-abc"; "<<BOOK>>abc" goes through fetchBookByUid instead.
            if (value.contains("parshat-")) {
                fetchParsha(uid)
            } else {
                this@BooksAndParshasViewModel.book.postValue(fetchBookByUid(uid))
            }
        } else if (value.startsWith("<<HOLIDAY>>")) {
            this@BooksAndParshasViewModel.fetchHoliday(value.removePrefix("<<HOLIDAY>>"))
        }

        // Navigation runs before any fetch completes, so the destination sees results only through
        // book, parsha and loaded.
        navigateAction()
    }

    override fun onCleared() {
        clear()
        super.onCleared()
    }

}
