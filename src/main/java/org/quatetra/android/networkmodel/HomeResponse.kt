/*
 * Top-level home screen payload that Gson fills from JSON, with keys mapped by the serialized
 * names.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

/**
 * Of these fields, only continueWatching and tishabavEventStatus are declared nullable.
 */
class HomeResponse(
    @SerializedName("hero_media")
    var heroMedia: HeroMediaDocument,
    @SerializedName("all_holidays")
    var allHolidays: List<TitleSlugElement>,
    @SerializedName("all_parshas")
    var allParshas: List<Parsha>,
    var slices: List<Slice>,
    @SerializedName("continue_watching")
    var continueWatching: List<PlaylistHomeDocument>?,
    @SerializedName("tishabav_event_status")
    var tishabavEventStatus: Int?
)
