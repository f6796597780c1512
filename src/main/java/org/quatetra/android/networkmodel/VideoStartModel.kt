/*
 * Groups a video id with a playlist id and playlist slug.
 */
package org.quatetra.android.networkmodel

class VideoStartModel(var videoId: String, var playlistId: String, var playlistSlug: String)
