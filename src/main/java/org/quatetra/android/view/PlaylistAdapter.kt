/*
 * Binds a fixed list of playlists to RecyclerView rows through data binding, one row per item. Row
 * taps go to the given click listener with that row's playlist. Each bind sets the audio, new and
 * premium badges and the progress bar from the playlist's fields.
 */
package org.quatetra.android.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.quatetra.android.databinding.SectionRowBinding
import org.quatetra.android.model.PlaylistModel

class PlaylistAdapter(private val playlists: List<PlaylistModel>, val clickListener: (PlaylistModel) -> Unit) :
    RecyclerView.Adapter<PlaylistAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = SectionRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(playlists[position], clickListener)

    override fun getItemCount(): Int = playlists.size

    inner class ViewHolder(val binding: SectionRowBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(playlist: PlaylistModel, clickListener: (PlaylistModel) -> Unit) {
            binding.playlist = playlist
            itemView.setOnClickListener {
                clickListener(playlist)
            }

            // Every view state is set in both branches because recycled holders keep the
            // visibility left by their previous playlist.
            if (playlist.isAudio) {
                binding.audioTv.visibility = View.VISIBLE
            } else {
                binding.audioTv.visibility = View.GONE
            }


            if (playlist.isNew) {
                binding.newTv.visibility = View.VISIBLE
            } else {
                binding.newTv.visibility = View.GONE
            }

            // Levels 0 and 1 hide the premium badge; level 2 and above show it.
            if (playlist.subscriptionLevel > 1) {
                binding.premiumTv.visibility = View.VISIBLE
            } else {
                binding.premiumTv.visibility = View.GONE
            }

            // Only exactly 0.0f hides the bar. Any other value shows it: 0.4f shows an empty bar
            // because toInt truncates to 0, and 42.9f shows 42.
            if (playlist.percentage == 0.0f) {
                binding.progressBar.visibility = View.GONE

            } else {
                binding.progressBar.visibility = View.VISIBLE
                binding.progressBar.progress = playlist.percentage.toInt()
            }

            // Applies the binding now rather than on the next frame, so the row is laid out with
            // this playlist's data.
            binding.executePendingBindings()
        }

    }
}
