/*
 * Gson-mapped model of a video document: snake_case JSON keys fill the shared document fields, and
 * transcript, stream and audio URLs are added for video.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

/**
 * The overridden fields are also passed up to DocumentData's constructor.
 */
class VideoDocumentData(override var title: String?, @SerializedName("cover_image")
override var coverImage: Image?, override var description: List<TextData>?, @SerializedName("length_in_seconds")
override var lengthInSeconds: Int, var transcript: List<TextData> = emptyList(), @SerializedName("wistia_stream_url")
var wistiaStreamUrl: String = "", @SerializedName("audio_url")
var audioUrl: String = "") : DocumentData(title, coverImage = coverImage, description = description, lengthInSeconds = lengthInSeconds)
