/*
 * Binds the player view model's toggleMiniPlayer as a function taking a Boolean.
 */
package org.quatetra.android.ui

import org.quatetra.android.viewmodel.PlayerViewModel

fun ToggleMiniPlayerReference(playerViewModel: PlayerViewModel): (Boolean) -> Unit =
    playerViewModel::toggleMiniPlayer
