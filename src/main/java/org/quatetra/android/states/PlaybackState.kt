/*
 * Holds an immutable snapshot of what a playback screen shows: text already formatted for display,
 * a cover image, visibility flags and progress. Every field has a default, so PlaybackState()
 * describes an idle, hidden player.
 */
package org.quatetra.android.states

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import org.quatetra.android.R

/**
 * The defaults agree with each other: isPlaying is false and actionDrawable is the play icon, so a
 * copy() that changes one should change the other as well.
 */
data class PlaybackState(
    val id: String = "",
    val collectionId: String = "",
    val cover: Drawable? = null,
    val title: String = "",
    val date: String = "",
    val currentTime: String = "",
    val totalTime: String = "",
    val speed: String = "1.0x",
    val preparingPlayer: Boolean = false,
    val isPlaying: Boolean = false,
    val displayPlayer: Boolean = false,
    val displayMiniPlayer: Boolean = false,
    val displayAudioOnlyIcon: Boolean = true,
    val displaySubtitleIcon: Boolean = true,
    @DrawableRes
    val actionDrawable: Int = R.drawable.ic_play,
    val progress: Float = 0f
)
