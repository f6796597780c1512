/*
 * Exposes the controller view held by a media3 PlayerView, and that controller's settings and
 * audio-track buttons, as extension properties, and lets the audio-track button be shown or
 * hidden. Each accessor looks up the declared field by name on every call and makes it accessible
 * before reading it from the receiver.
 */
package org.quatetra.android.extensions

import android.view.View
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView

// The player's controller and its buttons are private fields, so they are read through reflection.
val PlayerView.controller: PlayerControlView
    get(){
        PlayerView::class.java.getDeclaredField("controller").let {
            it.isAccessible = true
            return it.get(this) as PlayerControlView
        }
    }

val PlayerControlView.settingsButton : View
    get(){
        PlayerControlView::class.java.getDeclaredField("settingsButton") .let {
            it.isAccessible = true
            return it.get(this) as View
        }

    }

val PlayerControlView.audioTrackButton : View?
    get(){
        PlayerControlView::class.java.getDeclaredField("audioTrackButton") .let {
            it.isAccessible = true
            return it.get(this) as View?
        }

    }

fun PlayerControlView.showAudioTrackButton(show: Boolean) {
    PlayerControlView::class.java.getDeclaredField("audioTrackButton") .let{
        it.isAccessible = true
        val audioButtonField = it.get(this)
        // A null field value means there is no audio-track button, so visibility is left
        // untouched.
        audioButtonField?.let {
            (audioButtonField  as View).visibility = if (show) View.VISIBLE else View.GONE
        }
    }
}
