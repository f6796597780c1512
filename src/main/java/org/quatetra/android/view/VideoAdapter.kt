/*
 * Shows a list of VideoModel rows in a RecyclerView, each bound through VideoRowBinding data
 * binding. bind sets the row's video, sends row clicks and the download button's cancel, download
 * and delete callbacks to the shared VideoRowClickListener, picks the button state from the
 * repository, and marks watched rows. updateProgress redraws one row after its download progress
 * changes, which reruns bind for that position.
 */
package org.quatetra.android.view

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.quatetra.android.R
import org.quatetra.android.databinding.VideoRowBinding
import org.quatetra.android.model.VideoModel
import org.quatetra.android.repository.DownloadRepository
import org.quatetra.android.view.widget.DownloadButton
import org.quatetra.android.view.widget.DownloadState

/**
 * videos is a var, so callers may swap in a new list, but setting it does not notify the adapter
 * by itself.
 */
class VideoAdapter(var videos: List<VideoModel>,
                   val repository: DownloadRepository,
                   val allowDownload: Boolean,
                   val watchedVideos: List<String>,
                   val listener: VideoRowClickListener)
    : RecyclerView.Adapter<VideoAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = VideoRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount() = videos.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(videos[position])
    }

    inner class ViewHolder(val binding: VideoRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(video: VideoModel) {
            binding.video = video
            binding.root.setOnClickListener {
                listener.videoClickListener(video)
            }
            // Runs on every bind, before the allowDownload check, because holders are reused for
            // other positions and the listener added below carries the new video.
            binding.downloadButton.removeOnClickListener()
            if (allowDownload) {
                binding.downloadButton.visibility = View.VISIBLE
                binding.downloadButton.addOnClickListener(DownloadButtonListener(video))
                // exist is compared with true, so a null result counts as not downloaded;
                // downloaded wins over downloading, and IDLE is the fallback.
                if (repository.exist(video) == true) {
                    binding.downloadButton.state = DownloadState.DOWNLOADED
                } else {
                    if (repository.isDownloading(video)) {
                        binding.downloadButton.state = DownloadState.DOWNLOADING
                    } else {
                        binding.downloadButton.state = DownloadState.IDLE
                    }
                }
                binding.downloadButton.progress(video.progress)
            } else {
                binding.downloadButton.visibility = View.GONE
            }
            // Matches on video.id; a match also sets the model's watched flag, which stays set
            // even if a later bind no longer finds the id.
            if (watchedVideos.contains(video.id)) {
                video.watched = true
                binding.icon.setImageResource(R.drawable.ic_done)
                // Resources.getColorStateList(int, Theme) exists only from API 23, so older
                // devices keep whatever tint the icon already has.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    binding.icon.backgroundTintList = binding.root.resources.getColorStateList(R.color.transparent, null)
                }
            } else {
                binding.icon.setImageDrawable(null)
                binding.icon.setBackgroundResource(R.drawable.circle)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    binding.icon.backgroundTintList = binding.root.resources.getColorStateList(R.color.background_auth, null)
                }
            }
            binding.executePendingBindings()
        }

        inner class DownloadButtonListener(val video: VideoModel) : DownloadButton.OnClickListener {
            override fun onCancelClickListener() {
                listener.cancelDownloadClickListener(video)
            }

            override fun onDownloadClickListener() {
                listener.downloadClickListener(video)
            }

            override fun onDeleteClickListener() {
                listener.deleteVideoClickListener(video)
            }
        }
    }

    /**
     * Finds the row by equality in the current videos list and asks RecyclerView to rebind that
     * position, which rereads the button state and video.progress in bind.
     */
    fun updateProgress(video: VideoModel) {
        val index = videos.indexOf(video)
        this.notifyItemChanged(index)
    }

    interface VideoRowClickListener {
        fun videoClickListener(video: VideoModel)
        fun downloadClickListener(video: VideoModel)
        fun cancelDownloadClickListener(video: VideoModel)
        fun deleteVideoClickListener(video: VideoModel)
    }
}
