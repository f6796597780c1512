/*
 * Episode record with Gson key mappings for its snake_case fields; every property is nullable.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, Kotlin also generates a no-argument constructor, so Gson
 * can use it and keep these defaults for keys absent from the JSON.
 */
class EpisodeDocument(var id: String? = "",
                      var name: String? = "",
                      var info: String? = "",
                      @SerializedName("content_cover") var contentCover: String? = "",
                      var duration: Int? = 0,
                      @SerializedName("published_at") var publishedAt: String? = "",
                      @SerializedName("resume_at") var resumeAt: Int? = 0,
                      @SerializedName("wistia_url") var wistiaUrl: String? = "",
                      var finished: Boolean? = false,
                      var description: List<TextData>? = emptyList(),
                      var transcript: List<TextData>? = emptyList())
