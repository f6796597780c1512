/*
 * Binds the player view model's stopPlayback as a no-argument function value.
 */
package org.quatetra.android.ui

import org.quatetra.android.viewmodel.PlayerViewModel

fun StopPlaybackReference(playerViewModel: PlayerViewModel): () -> Unit =
    playerViewModel::stopPlayback
