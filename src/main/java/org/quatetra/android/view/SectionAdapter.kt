/*
 * Shows a list of sections, each row binding its section and hosting a nested RecyclerView of that
 * section's playlists. Taps inside a nested list go to the same playlist callback given to this
 * adapter. All nested lists share one recycled view pool, so playlist rows can be reused across
 * sections instead of each section inflating its own.
 */
package org.quatetra.android.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.quatetra.android.databinding.HomeRowBinding
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.model.SectionModel

class SectionAdapter(
    private val sections: List<SectionModel>,
    val clickListener: (PlaylistModel) -> Unit
) : RecyclerView.Adapter<SectionAdapter.ViewHolder>() {

    private val viewPool = RecyclerView.RecycledViewPool()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(HomeRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = sections.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(sections[position], clickListener)
    }

    inner class ViewHolder(val binding: HomeRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            section: SectionModel,
            clickListener: (PlaylistModel) -> Unit
        ) {
            binding.section = section
            with(binding.recyclerPlaylist) {
                // A new PlaylistAdapter is built on every bind, replacing whatever adapter the
                // recycled row held before.
                adapter = PlaylistAdapter(section.playlists, clickListener)
                setRecycledViewPool(viewPool)
            }

            // Applies the pending data-binding now rather than on the next frame, so the row's
            // views already hold this section's values when it is laid out.
            binding.executePendingBindings()
        }
    }
}
