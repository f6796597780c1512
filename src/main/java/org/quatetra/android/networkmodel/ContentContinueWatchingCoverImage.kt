/*
 * Holds the cover image URL of a continue-watching item, possibly null.
 */
package org.quatetra.android.networkmodel

class ContentContinueWatchingCoverImage(val url: String?)
