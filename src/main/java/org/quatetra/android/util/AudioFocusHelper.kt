package org.quatetra.android.util

import android.content.Context
import android.media.AudioManager

import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

/**
 * Requests and abandons audio focus for view/ExoVideoPlayer. The listener it builds pauses the
 * player on a loss, lowers its volume while another app may duck it, and resumes after a
 * transient loss once focus comes back.
 */
class AudioFocusHelper(context: Context) {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun requestAudioFocus(request: AudioFocusRequestCompat): Boolean =
        AudioManagerCompat.requestAudioFocus(audioManager, request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED

    fun abandonAudioFocus(request: AudioFocusRequestCompat) {
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, request)
    }

    fun getListenerForPlayer(player: AudioFocusAwarePlayer): AudioManager.OnAudioFocusChangeListener =
        object : AudioManager.OnAudioFocusChangeListener {
            private var resumeOnGain = false

            override fun onAudioFocusChange(focusChange: Int) {
                when (focusChange) {
                    AudioManager.AUDIOFOCUS_GAIN -> {
                        player.setVolume(1f)
                        if (resumeOnGain) player.play()
                        resumeOnGain = false
                    }
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> player.setVolume(0.2f)
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                        resumeOnGain = player.isPlaying()
                        player.pause()
                    }
                    AudioManager.AUDIOFOCUS_LOSS -> {
                        resumeOnGain = false
                        player.pause()
                    }
                }
            }
        }
}
