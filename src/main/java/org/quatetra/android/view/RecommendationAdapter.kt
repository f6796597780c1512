/*
 * Lists plain suggestion strings, one per row. The holder sets each row's text and routes a tap on
 * either the text view or the row to a single callback that receives the string. It follows the
 * same pattern as the recent-search adapter but takes raw strings rather than history entries.
 */
package org.quatetra.android.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.quatetra.android.databinding.RecommendedRowBinding

class RecommendationAdapter(
    private val strings: List<String>,
    private val clickListener: (String) -> Unit
) :
    RecyclerView.Adapter<RecommendationAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(RecommendedRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = strings.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(strings[position], clickListener)
    }

    inner class ViewHolder(var binding: RecommendedRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            text: String,
            clickListener: (String) -> Unit
        ) {
            binding.recommended = text
            // Both targets invoke the same callback with the same text, so the caller gets the
            // same result whichever view takes the touch.
            binding.recommendedText.setOnClickListener {
                clickListener.invoke(text)
            }
            binding.row.setOnClickListener {
                clickListener.invoke(text)
            }
        }
    }
}
