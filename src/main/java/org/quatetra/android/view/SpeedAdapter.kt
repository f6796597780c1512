/*
 * Lists speed labels and reports a tap by the row's index into speeds rather than by its text. The
 * callback therefore receives a position that it must look up in the same list.
 */
package org.quatetra.android.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.quatetra.android.databinding.SpeedRowBinding

class SpeedAdapter(
    var speeds: List<String>,
    val clickListener: (Int) -> Unit
) : RecyclerView.Adapter<SpeedAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(SpeedRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = speeds.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The index is captured when the row is bound. It matches the list only until the list
        // changes and the row is bound again.
        holder.bind(speeds[position], position)
    }

    inner class ViewHolder(val binding: SpeedRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            speed: String,
            position: Int
        ) {
            binding.speed = speed
            binding.root.setOnClickListener {
                clickListener.invoke(position)
            }
            binding.executePendingBindings()
        }
    }
}
