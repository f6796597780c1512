/*
 * Holds a promotional video's URLs, access level and position. Gson reads them through the
 * snake_case JSON keys named in each SerializedName annotation.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

class PromotionVideo {

    @SerializedName("wistia_video_url")
    var wistiaVideoUrl: String

    @SerializedName("wistia_mobile_video_url")
    var wistiaMobileVideoUrl: String

    @SerializedName("video_access_level")
    var videoAccessLevel: String

    @SerializedName("promotional_video_position")
    var promotionalVideoPosition: String

    @SerializedName("wistia_stream_url")
    var wistiaStreamUrl: String

    /**
     * Copies each argument into the property of the same name. All five are non-null strings, so a
     * caller building one by hand must supply every value.
     */
    constructor(
            wistiaVideoUrl: String,
            wistiaMobileVideoUrl:
            String,
            videoAccessLevel: String,
            promotionalVideoPosition: String,
            wistiaStreamUrl: String
    ) {
        this.wistiaVideoUrl = wistiaVideoUrl
        this.wistiaMobileVideoUrl = wistiaMobileVideoUrl
        this.videoAccessLevel = videoAccessLevel
        this.promotionalVideoPosition = promotionalVideoPosition
        this.wistiaStreamUrl = wistiaStreamUrl
    }
}
