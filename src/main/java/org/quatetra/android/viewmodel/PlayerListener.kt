/*
 * Media3 player listener that mirrors player events into PlayerViewModel's shared playback state
 * flow and triggers its side effects. Play and pause changes update timing, the action icon and
 * progress reporting. End of playback logs an analytics event and may start the first suggested
 * playlist. Item transitions map the player's media id back to a collection item, skipping mostly
 * watched ones or stopping when none matches. Speed changes are persisted or reset to normal
 * depending on download access, and track changes flip the stored subtitle flag.
 */
package org.quatetra.android.viewmodel

import android.annotation.SuppressLint

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters

import kotlinx.coroutines.flow.update

import org.quatetra.android.R
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.states.UpgradeViewState
import org.quatetra.android.util.Logger
import org.quatetra.android.util.toFormattedPodcastDateString
import org.quatetra.android.util.toHoursMinutesAndSeconds

@SuppressLint("UnsafeOptInUsageError")
class PlayerListener(
    private val viewModel: PlayerViewModel
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // Records the wall-clock start only once, the first time playback begins while the
        // timestamp is still zero.
        if (isPlaying && viewModel.lastWatchedTimestamp == 0L) {
            viewModel.lastWatchedTimestamp = System.currentTimeMillis()
        }
        // wasPlaying is left untouched while offline or when connectivity is unknown, since null
        // compares unequal to true.
        if (NetworkUtils.isConnected().value == true) {
            viewModel.wasPlaying = isPlaying
        }
        // Duration is in milliseconds, so 125000 becomes 125 seconds before formatting; an unknown
        // duration is negative in Media3, so its formatted text starts with a minus and is shown
        // as 0:00.
        val totalDuration =
            (viewModel.player.duration / 1000).toHoursMinutesAndSeconds().let {
                if (it.startsWith("-")) "0:00" else it
            }
        viewModel._playbackViewState.update {
            // Starting playback clears preparingPlayer; pausing keeps whatever value buffering
            // last set.
            it.copy(
                totalTime = totalDuration,
                isPlaying = isPlaying,
                preparingPlayer = !isPlaying && it.preparingPlayer,
                actionDrawable = if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play
            )
        }
        viewModel.pingPlayerForPosition()
        // Reports only the playing flag; the other three arguments are passed as null.
        viewModel.updatePodcastProgress(isPlaying, null, null, null)
        super.onIsPlayingChanged(isPlaying)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_ENDED -> {
                // For a podcast the event is named Podcast Listen End with keys such as Prismic
                // Podcast Id and Episode Title; otherwise it is Playlist Watch End with Playlist
                // and Video keys, and a missing value becomes a placeholder like no_podcast_id.
                val operationType = if (viewModel.mediaCollection?.isPodcast() == true) "Listen" else "Watch"
                val type = if (viewModel.mediaCollection?.isPodcast() == true) "Podcast" else "Playlist"
                val videoType = if (viewModel.mediaCollection?.isPodcast() == true) "Episode" else "Video"
                val data = mutableMapOf(
                    "Prismic $type Id" to (viewModel.mediaCollection?.id
                        ?: "no_${type.lowercase()}_id"),
                    "$type Title" to (viewModel.mediaCollection?.title ?: "no_${type.lowercase()}_title"),
                    "Prismic $videoType Id" to (viewModel.media?.id ?: "no_${videoType.lowercase()}_id"),
                    "$videoType Title" to (viewModel.media?.title ?: "no_${videoType.lowercase()}_title")
                )
                // Only podcasts add the season title.
                if (viewModel.mediaCollection?.isPodcast() == true)
                    data["Season Title"] = viewModel.mediaCollection?.getCurrentSeason()?.name ?: "no_season_title"
                // clearedMediaItems swallows exactly one end event: that event gets no tracking
                // and no autoplay, and the flag is reset.
                if (!viewModel.clearedMediaItems) {
                    Logger.trackEvent("$type $operationType End", data)
                    // Autoplay moves on to the first suggested playlist only when the player has
                    // no next queue item and suggestions exist.
                    if (!viewModel.player.hasNextMediaItem() && !viewModel.mediaCollection?.suggestedPlaylists.isNullOrEmpty())
                        viewModel.startNextMediaCollection(viewModel.mediaCollection!!.suggestedPlaylists!!.first().id)
                }
                else viewModel.clearedMediaItems = false
            }

            // Buffering marks the player as preparing and refreshes the total time with the same
            // negative-to-0:00 guard.
            Player.STATE_BUFFERING -> {
                val totalDuration =
                    (viewModel.player.duration / 1000).toHoursMinutesAndSeconds().let {
                        if (it.startsWith("-")) "0:00" else it
                    }
                viewModel._playbackViewState.update {
                    it.copy(
                        preparingPlayer = true,
                        totalTime = totalDuration
                    )
                }
            }
        }
        super.onPlaybackStateChanged(playbackState)
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // Transitions caused by replacing the playlist are ignored; otherwise a null item stops
        // playback.
        if (reason != Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED) {
            mediaItem?.let {
                // Nothing changes when the new item is already the current media's stream or audio.
                if (it.mediaId != viewModel.media?.wistiaStreamUrl && it.mediaId != viewModel.media?.audioUrl) {
                    // Downloaded copies are matched first; stream and audio URLs are matched only
                    // while connected.
                    val media = viewModel.mediaCollection?.medias()?.firstOrNull { item -> item.localUrl == it.mediaId }
                        ?: if (NetworkUtils.isConnected().value == true) viewModel.mediaCollection?.medias()?.firstOrNull { item -> item.wistiaStreamUrl == it.mediaId || item.audioUrl == it.mediaId }
                        else null
                    if (media != null) {
                        // An item already watched or past 75 progress is skipped; the seek raises
                        // another transition, so consecutive such items are passed over one by
                        // one.
                        if (media.watched || media.progress > 75) viewModel.player.seekToNextMediaItem()
                        else {
                            viewModel.media = media
                            viewModel._playbackViewState.update { state ->
                                state.copy(
                                    id = media.id,
                                    title = media.title,
                                    date = media.publishedAt.toFormattedPodcastDateString(),
                                    totalTime = (viewModel.player.duration / 1000).toHoursMinutesAndSeconds().let { time ->
                                        if (time.startsWith("-")) "0:00" else time
                                    },
                                    displayAudioOnlyIcon = media.audioUrl.isNotEmpty(),
                                    displaySubtitleIcon = media.captions != null
                                )
                            }
                            viewModel.updatePlayersInfo(viewModel.mediaCollection?.isPodcast() == false)
                            // The flag compares the view state's fractional progress with 0.75, so
                            // 0.8 gives true.
                            viewModel.updateMedia(media, viewModel.playbackViewState.value.progress > 0.75)
                        }

                    } else viewModel.stopPlayback()
                }
            } ?: viewModel.stopPlayback()
        }
        super.onMediaItemTransition(mediaItem, reason)
    }

    /**
     * Download access also gates speed changes.
     */
    override fun onPlaybackParametersChanged(parameters: PlaybackParameters) {
        val params =
            if (viewModel.userRepository.allowDownload()) {
                // Persists the new speed under PLAYBACK_SPEED.
                viewModel.sharedPreferencesHelper.setFloat("PLAYBACK_SPEED", parameters.speed)
                parameters
            }
            else {
                // Without download access the speed is reset to normal and the upgrade prompt is shown
                parameters.withSpeed(1f)
                    .also {
                        // Posting defers the reset until after this callback returns instead of
                        // changing parameters from inside it.
                        viewModel.handler.post {
                            viewModel.player.playbackParameters = it
                        }
                        viewModel.noAccessFallback(
                            UpgradeViewState(
                                0,
                                R.string.check_subscriptions,
                                R.string.dismiss,
                                R.string.upgrade_your_plan_to_use_functionality,
                                R.string.upgrade_subscription
                            )
                        )
                    }
            }
        // super receives the possibly reset parameters, not the ones the player reported.
        super.onPlaybackParametersChanged(params)
    }

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
        // Every track-parameter change flips the stored flag; with nothing stored, the default
        // true makes the first write false.
        viewModel.sharedPreferencesHelper.setBoolean("SUBTITLES_DISABLED", !viewModel.sharedPreferencesHelper.getBoolean("SUBTITLES_DISABLED", true))
        super.onTrackSelectionParametersChanged(parameters)
    }
}
