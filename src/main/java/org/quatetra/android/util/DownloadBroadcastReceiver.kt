/*
 * Turns broadcasts that carry a serialized VideoModel under "video" into BroadcastResponse updates
 * for one registered Observer. Intents without that extra, or with any other action, are ignored.
 * PROGRESS, DOWNLOADED and CANCEL map to the matching BroadcastType, with CANCEL becoming
 * CANCELLED.
 */
package org.quatetra.android.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.util.Observable
import java.util.Observer

import org.quatetra.android.model.VideoModel

class DownloadBroadcastReceiver : BroadcastReceiver() {
  var observer: Observer? = null
  val observable = Observable()


  override fun onReceive(context: Context, intent: Intent) {

    if (intent.extras != null && intent.extras!!.containsKey("video")) {
      val video = intent.extras!!.getSerializable("video") as VideoModel

      when (intent.action) {
        "PROGRESS" -> observer?.update(observable,
          BroadcastResponse(video, BroadcastType.PROGRESS))
        "DOWNLOADED" -> observer?.update(observable,
          BroadcastResponse(video, BroadcastType.DOWNLOADED))
        "CANCEL" -> observer?.update(observable,
          BroadcastResponse(video, BroadcastType.CANCELLED))
      }
    }


  }

  /**
   * Replaces any earlier observer, so only the latest one is notified.
   */
  fun observe(o: Observer) {
    this.observer = o
  }
}
