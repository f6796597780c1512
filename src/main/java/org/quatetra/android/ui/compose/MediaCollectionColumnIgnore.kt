/*
 * Callback that takes a MediaUIInterface item and ignores it, for when no action is wanted.
 */
package org.quatetra.android.ui.compose

import org.quatetra.android.ui.view.base.MediaUIInterface

object MediaCollectionColumnIgnore : (MediaUIInterface) -> Unit {
    override fun invoke(item: MediaUIInterface) {
    }
}
