/*
 * Shows a list of past searches, one row per history entry, with each row displaying that entry's
 * search text. The adapter passes each entry and the shared callback to its holder. The holder
 * sends a tap on the text view or on the whole row to that one callback, always with the same
 * string.
 */
package org.quatetra.android.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.quatetra.android.databinding.RecentRowBinding
import org.quatetra.android.model.HistorySearch

class RecentSearchAdapter(
    private val history: List<HistorySearch>,
    private val clickListener: (String) -> Unit
) : RecyclerView.Adapter<RecentSearchAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(RecentRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = history.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(history[position], clickListener)
    }

    inner class ViewHolder(var binding: RecentRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            history: HistorySearch,
            clickListener: (String) -> Unit
        ) {
            // Both listeners capture this entry's text, and rebinding a recycled holder replaces
            // them, so a reused row never reports an earlier entry.
            binding.recent = history.searchText
            binding.recommendedText.setOnClickListener {
                clickListener.invoke(history.searchText)
            }
            binding.row.setOnClickListener {
                clickListener.invoke(history.searchText)
            }
        }
    }
}
