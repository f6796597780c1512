/*
 * Holds display data for one podcast episode in a player, with its times and speed already
 * formatted as text.
 */
package org.quatetra.android.states

import android.graphics.drawable.Drawable

/**
 * The defaults describe a paused episode that is not downloaded, at 0:00 of 0:00 with progress 0.
 */
data class PodcastPlayerState(
    val id: String = "",
    val collectionId: String = "",
    val isPlaying: Boolean = false,
    val cover: Drawable? = null,
    val date: String = "",
    val title: String = "",
    val progress: Float = 0f,
    val currentTime: String = "0:00",
    val totalTime: String = "0:00",
    val speed: String = "1.0x",
    val isDownloaded : Boolean = false
)
