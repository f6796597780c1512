/*
 * A shared playlist callback that ignores the playlist it receives.
 */
package org.quatetra.android.ui.compose

import org.quatetra.android.model.PlaylistModel

internal object PlaylistColumnNoOp : (PlaylistModel) -> Unit {
    override fun invoke(it: PlaylistModel) {}
}
