/*
 * Holds a promotional video's stream URL, access level and position text, mapped from JSON keys by
 * Gson and storable in Realm; getVideoPosition converts the position text to an enum.
 */
package org.quatetra.android.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import io.realm.kotlin.types.RealmObject
import kotlinx.parcelize.Parcelize
import java.io.Serializable

@Parcelize
class PromotionalVideoModel(
    @SerializedName("wistia_stream_url")
    var wistiaStreamUrl: String = "",
    @SerializedName("video_access_level")
    var videoAccessLevel: String = "",
    @SerializedName("promotional_video_position")
    var promotionalVideoPosition: String = ""
) : RealmObject, Serializable,Parcelable {
    constructor() : this(wistiaStreamUrl = "")


    /**
     * Exact, case-sensitive match: "First" gives START, "Last" gives END, anything else, including
     * empty, gives NONE.
     */
    fun getVideoPosition(): PromotionalVideoPosition {
        return when (this.promotionalVideoPosition) {
            "First" -> PromotionalVideoPosition.START
            "Last" -> PromotionalVideoPosition.END
            else -> {
                PromotionalVideoPosition.NONE
            }
        }
    }
}
