/*
 * Key function that returns null for every item, so no explicit keys are set.
 */
package org.quatetra.android.ui.screen

object ItemKeyDefault : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
