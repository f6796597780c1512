/*
 * Playlist progress mapped by Gson: the last video's id, position and sequence number, overall
 * progress, watched video ids, and per-video progress entries keyed by string.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

class CurrentPlaylistProgress(@SerializedName("last_video_id")		 var lastVideoId:String?,
							@SerializedName("last_video_position") var lastVideoPosition:Long?,
							@SerializedName("last_video_sequence_number")	var lastVideoSequenceNumber:Int?,
							var progress:Float?,
							@SerializedName("watched_video_ids") var watchedVideoIds:List<String>?,
							@SerializedName("videos_progress") var videosProgress:Map<String,CurrentPlaylistVideosProgress>?)
