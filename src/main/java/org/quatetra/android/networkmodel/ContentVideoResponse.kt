/*
 * Wraps one ContentVideoData, the element type of ContentPlaylistData.videos.
 */
package org.quatetra.android.networkmodel

class ContentVideoResponse(var video: ContentVideoData)
