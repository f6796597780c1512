/*
 * Displays content sections, and each row binds its section to the layout and fills an inner
 * RecyclerView with that section's books. Each book is converted to a SectionBook before it is
 * handed to SectionBookAdapter. The inner adapter also gets the section's slug and the single
 * click listener given to this adapter.
 */
package org.quatetra.android.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.quatetra.android.databinding.ContentSectionBookRowBinding
import org.quatetra.android.model.ContentSectionBook
import org.quatetra.android.model.SectionBook

class ContentSectionBookAdapter(private val sections: List<ContentSectionBook>,
                                val clickListener: (SectionBook, String) -> Unit) : RecyclerView.Adapter<ContentSectionBookAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ContentSectionBookRowBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = sections.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(sections[position], clickListener)
    }

    inner class ViewHolder(val binding: ContentSectionBookRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(section: ContentSectionBook, clickListener: (SectionBook, String) -> Unit) {
            binding.section = section
            // Every converted book gets an empty string as its second field. A new inner adapter
            // is built on each bind, so recycled rows never keep another section's books.
            val adapter = SectionBookAdapter(section.books.map { SectionBook(it.title, "", it.slug, it.description, it.background, it.parshas) }, section.slug, clickListener)
            binding.recyclerBooks.adapter = adapter
            // This applies the section binding right away, before the row is measured.
            binding.executePendingBindings()
        }
    }
}
