/*
 * Wraps a no-argument action as a function of MutableRealm that runs the action and ignores the
 * realm it is given.
 */
package org.quatetra.android.model

import io.realm.kotlin.MutableRealm

internal class MediaModelCombineWith17(captionExec: () -> Unit): (MutableRealm) -> Unit {
  private val captionExec: () -> Unit
  init {
    this.captionExec = captionExec
  }
  override fun invoke(it: MutableRealm) {
    captionExec()
  }
}
