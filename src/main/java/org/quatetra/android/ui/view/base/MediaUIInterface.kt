/*
 * Read-only contract through which UI code gets a media item's display data, its place in a
 * collection, and its playback progress.
 */
package org.quatetra.android.ui.view.base

interface MediaUIInterface {
    fun type(): String?
    fun title(): String
    fun coverUrl(): String
    fun length(): Int
    fun currentChildId(): String?
    fun totalChildren(): Int
    fun collectionId(): String?
    fun mediaId(): String
    fun progress(): Float
    fun shouldUseUid(): Boolean
    fun subscriptionLevel(): Int
}
