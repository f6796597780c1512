/*
 * Holds only one field, a video's length in seconds stored as a Long.
 */
package org.quatetra.android.networkmodel

class ContentContinueWatchingVideo(val length_in_seconds: Long)
