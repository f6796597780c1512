/*
 * Forwards each PROGRESS_TIMER broadcast to the single Observer set through observe, as an update
 * with null data. Other actions are ignored, as is every broadcast while no observer is set.
 */
package org.quatetra.android.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.util.Observable
import java.util.Observer

class PlayerBroadcastReceiver : BroadcastReceiver() {
  var observer: Observer? = null
  val observable = Observable()


  override fun onReceive(context: Context, intent: Intent) {

    when (intent.action) {
      "PROGRESS_TIMER" -> observer?.update(observable, null)
    }
  }

  fun observe(o: Observer) {
    this.observer = o
  }
}
