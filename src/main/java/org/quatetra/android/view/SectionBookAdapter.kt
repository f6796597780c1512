/*
 * Shows the book cards of one listing, colouring each card's background from the book's colour
 * string. The adapter keeps a single slug and passes it, together with the tapped book, to the
 * callback. Every row therefore reports the same slug.
 */
package org.quatetra.android.view

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.quatetra.android.databinding.SectionBookRowBinding
import org.quatetra.android.model.SectionBook

class SectionBookAdapter(
    private val books: List<SectionBook>,
    val slug: String,
    val clickListener: (SectionBook, String) -> Unit
) : RecyclerView.Adapter<SectionBookAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(SectionBookRowBinding.inflate(LayoutInflater.from(parent.context)))

    override fun getItemCount(): Int = books.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(books[position], clickListener)
    }

    inner class ViewHolder(val binding: SectionBookRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            book: SectionBook,
            clickListener: (SectionBook, String) -> Unit
        ) {
            binding.book = book
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for any other string, which aborts the bind.
            binding.bookCard.setCardBackgroundColor(Color.parseColor(book.color))
            itemView.setOnClickListener {
                clickListener.invoke(book, slug)
            }
            binding.executePendingBindings()
        }
    }
}
