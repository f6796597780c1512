/*
 * Pairs a VideoModel with the BroadcastType of the event reporting it.
 */
package org.quatetra.android.util

import org.quatetra.android.model.VideoModel

class BroadcastResponse(val video: VideoModel, val state: BroadcastType)
