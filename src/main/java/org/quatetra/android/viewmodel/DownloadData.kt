package org.quatetra.android.viewmodel

import java.util.UUID

import org.quatetra.android.model.VideoModel

/**
 * One queued video download of PlaylistViewModel: its job id, the video, and what to do with the
 * progress fraction (0 to 1), the saved video, or an error message.
 */
class DownloadData(
    val uuid: UUID,
    val video: VideoModel,
    val running: (Float) -> Unit,
    val success: (VideoModel) -> Unit,
    val failure: (String) -> Unit
)
