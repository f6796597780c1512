/*
 * Holds two loading flags, both false by default, and a timestamp that starts null.
 */
package org.quatetra.android.states

data class MediaCollectionViewState (
    val loaded: Boolean = false,
    val contentLoaded: Boolean = false,
    val timestamp: String? = null
)
