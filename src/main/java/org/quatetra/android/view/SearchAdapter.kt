/*
 * Binds search results, one playlist per row, and reports a tap anywhere on the row with the whole
 * playlist object. Besides data-binding the playlist, the holder shows or hides a progress bar and
 * three labels. These follow the playlist's percentage, audio flag, new flag and subscription
 * level. Every branch sets its view's visibility explicitly, so a recycled row keeps no state from
 * the item it showed before.
 */
package org.quatetra.android.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.quatetra.android.databinding.SearchRowBinding
import org.quatetra.android.model.PlaylistModel

class SearchAdapter(
    private val playlists: List<PlaylistModel>,
    val clickListener: (PlaylistModel) -> Unit
) : RecyclerView.Adapter<SearchAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(SearchRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = playlists.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(playlists[position], clickListener)
    }

    inner class ViewHolder(var binding: SearchRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            playlist: PlaylistModel,
            clickListener: (PlaylistModel) -> Unit
        ) {
            binding.playlist = playlist
            // A percentage of exactly 0 hides the bar. Any other value shows it with the fraction
            // truncated by toInt, so 42.9 shows as 42.
            if (playlist.percentage == 0f) {
                binding.progressBar.visibility = View.GONE
            } else {
                binding.progressBar.visibility = View.VISIBLE
                binding.progressBar.progress = playlist.percentage.toInt()
            }

            if (playlist.isAudio)
                binding.audioTv.visibility = View.VISIBLE
            else binding.audioTv.visibility = View.GONE

            if (playlist.isNew)
                binding.newTv.visibility = View.VISIBLE
            else binding.newTv.visibility = View.GONE

            // Only levels above 1 show the premium label; levels 0 and 1 hide it.
            if (playlist.subscriptionLevel > 1)
                binding.premiumTv.visibility = View.VISIBLE
            else binding.premiumTv.visibility = View.GONE

            itemView.setOnClickListener {
                clickListener.invoke(playlist)
            }
        }
    }
}
