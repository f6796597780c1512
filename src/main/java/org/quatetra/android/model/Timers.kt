/*
 * Pairs an integer interval with a fractional watched trigger as one immutable value.
 */
package org.quatetra.android.model

data class Timers (val interval:Int, val watchedTrigger:Double)
