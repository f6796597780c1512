/*
 * Builds the Media3 PlayerView for the playlist screen and connects it to both view models. The
 * view plays the player view model's player and fills its parent. It reads playbackState only
 * here, so later changes to the subtitle or audio-only flags do not reach a view that is already
 * built. Its fullscreen button writes a new FullscreenState into the media view model, and its
 * audio/video button switches the mode through the player view model.
 */
package org.quatetra.android.ui.screen

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.core.view.isVisible
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import org.quatetra.android.R
import org.quatetra.android.extensions.controller
import org.quatetra.android.states.FullscreenState
import org.quatetra.android.states.PlaybackState
import org.quatetra.android.util.SharedPreferencesHelper
import org.quatetra.android.viewmodel.MediaViewModel
import org.quatetra.android.viewmodel.PlayerViewModel

internal class PlaylistPlayerViewFactory(
    private val playerViewModel: PlayerViewModel,
    private val playbackState: State<PlaybackState>,
    private val mediaViewModel: MediaViewModel
) : (Context) -> PlayerView {
    @SuppressLint("ClickableViewAccessibility")
    override fun invoke(context: Context): PlayerView {
        val playerView = PlayerView(context)
        playerView.keepScreenOn = true
        playerView.player = playerViewModel.player
        // RESIZE_MODE_FILL stretches the video to the view's bounds and ignores its aspect ratio.
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        playerView.layoutParams = layoutParams


        playerView.apply { setBackgroundColor(Color.Black.toArgb()) }
        playerView.setShowSubtitleButton(playbackState.value.displaySubtitleIcon)

        // true means fullscreen is being entered. Entering fills the screen and always requests an
        // orientation change. Leaving returns to a full-width player 230dp high and requests an
        // orientation change only when the system orientation is portrait.
        playerView.setFullscreenButtonClickListener { isFullscreen ->
            if (isFullscreen) {
                mediaViewModel.videoFullscreenState.value = FullscreenState(
                    playerModifier = Modifier.fillMaxSize(),
                    isFullscreen = true,
                    changeOrientation = true,
                    0
                )
            } else {
                mediaViewModel.videoFullscreenState.value = FullscreenState(
                    playerModifier = Modifier
                        .fillMaxWidth()
                        .height(230.dp),
                    isFullscreen = false,
                    changeOrientation = mediaViewModel.systemOrientation == Configuration.ORIENTATION_PORTRAIT,
                    1
                )
            }
        }

        // Find the audio / video mode icon in the controls, and set its state.
        val audioVideoIcon = playerView.controller.findViewById<ImageButton>(R.id.exo_audio_video)
        // If the controller layout has no such button, the icon setup and touch handling are
        // skipped.
        audioVideoIcon?.let { icon ->
            icon.isVisible =
                playbackState.value.displayAudioOnlyIcon

            // The first icon follows the stored AUDIO_ONLY preference, which defaults to false.
            // Audio-only shows the video-mode-off icon.
            icon.setImageResource(
                if (SharedPreferencesHelper(context).getBoolean("AUDIO_ONLY", false))
                    R.drawable.ic_video_mode_off
                else
                    R.drawable.ic_video_mode_on
            )

            // performClick runs for every touch event, and its result is what the listener
            // returns.
            icon.setOnTouchListener { v, event ->
                when (event.action) {
                    // The mode switches only on release, so each tap flips it once. A true result
                    // from switchAudioVideoMode shows the off icon, the same mapping as the
                    // preference check above.
                    MotionEvent.ACTION_UP -> {
                        // Set video mode icon on tap.
                        icon.setImageResource(
                            if (playerViewModel.switchAudioVideoMode()) R.drawable.ic_video_mode_off
                            else R.drawable.ic_video_mode_on
                        )
                    }
                }

                v.performClick()
            }
        }

        return playerView
    }
}
