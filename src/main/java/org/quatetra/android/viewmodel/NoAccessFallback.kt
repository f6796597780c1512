/*
 * No-op lambda that receives an upgrade prompt state and ignores it.
 */
package org.quatetra.android.viewmodel

import org.quatetra.android.states.UpgradeViewState

val NoAccessFallback = { _: UpgradeViewState -> }
