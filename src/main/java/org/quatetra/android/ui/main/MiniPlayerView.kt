/*
 * A compact player bar that drives a shared ExoPlayer and keeps its play and pause buttons in step
 * with it. setup stores the player, wires the close button and the tap on the bar, and registers
 * this view as a player listener, so each state change runs updateLayout. Closing hides the bar,
 * stops playback and sends STOP_VIDEO to PlayerService, while tapping the bar opens PlayerActivity
 * with REOPEN set to true. Until setup runs, play and pause only switch the buttons.
 */
package org.quatetra.android.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

import org.quatetra.android.R
import org.quatetra.android.databinding.MinimizedPlayerBinding
import org.quatetra.android.model.VideoModel
import org.quatetra.android.service.PlayerService
import org.quatetra.android.view.PlayerActivity

class MiniPlayerView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), Player.EventListener {

    var binding: MinimizedPlayerBinding =
        MinimizedPlayerBinding.inflate(LayoutInflater.from(context), this, true)

    var player: SimpleExoPlayer? = null

    fun setup(player: SimpleExoPlayer) {
        this.player = player
        binding.buttonClose.setOnClickListener {
            visibility = View.GONE
            this.player?.playWhenReady = false
            Intent(context, PlayerService::class.java).also {
                it.action = "STOP_VIDEO"
                // From Android O, startForegroundService is used because the platform limits plain
                // startService calls made from the background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(it)
                } else {
                    context.startService(it)
                }
            }
        }

        setOnClickListener {
            Intent(context, PlayerActivity::class.java).also {
                it.putExtra("REOPEN", true)
                context.startActivity(it)
                (context as Activity).overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
            }
        }

        this.player?.addListener(this)
    }

    /**
     * Exactly one of the two buttons is visible; a null player counts as paused, so the play
     * button shows.
     */
    fun updateLayout() = if (player?.playWhenReady == true) {
        binding.buttonPause.visibility = View.VISIBLE
        binding.buttonPlay.visibility = View.GONE
    } else {
        binding.buttonPause.visibility = View.GONE
        binding.buttonPlay.visibility = View.VISIBLE
    }

    fun addVideo(video: VideoModel) {
        binding.video = video
    }

    fun show() {
        visibility = View.VISIBLE
    }

    /**
     * This fires on playWhenReady or playback-state changes, including ones made elsewhere, so the
     * buttons follow the player rather than the last click.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        updateLayout()
    }

    /**
     * Unlike the pause button, this handler does not call play() itself, so starting playback is
     * left to the listener.
     */
    fun addPlayClickListener(listener: () -> Unit) {
        binding.buttonPlay.setOnClickListener {
            listener()
        }
    }

    /**
     * The buttons are switched at once; the player callback then runs updateLayout, which reaches
     * the same result.
     */
    fun play() {
        player?.playWhenReady = true
        binding.buttonPlay.visibility = View.GONE
        binding.buttonPause.visibility = View.VISIBLE
    }

    fun pause() {
        player?.playWhenReady = false
        binding.buttonPause.visibility = View.GONE
        binding.buttonPlay.visibility = View.VISIBLE
    }

    fun addPauseClickListener(listener: () -> Unit) {
        binding.buttonPause.setOnClickListener {
            pause()
            listener()
        }
    }
}
