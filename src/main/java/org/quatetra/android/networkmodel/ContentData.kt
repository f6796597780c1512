/*
 * Flat content record whose snake_case JSON keys map to camelCase fields, with a subscription
 * level derived from the premium flag or the required plan.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

import org.quatetra.android.util.SubscriptionLevel

class ContentData(
    val type: String,
    val id: String?,
    val uid: String?,
    val title: String?,
    @SerializedName("playlist_cover_image_url")
    val playlistCoverImageUrl: String?,
    @SerializedName("playlist_description")
    val playlistDescription: String?,
    @SerializedName("playlist_id")
    val playlistId: String?,
    @SerializedName("playlist_title")
    val playlistTitle: String?,
    @SerializedName("playlist_uid")
    val playlistUid: String?,
    val relevance: Float?,
    val description: String?,
    @SerializedName("cover_image_url")
    val coverImageUrl: String?,
    @SerializedName("is_new")
    val isNew: Boolean?,
    @SerializedName("is_audio")
    val isAudio: Boolean?,
    @SerializedName("is_premium")
    val isPremium: Boolean?, // Making it optional as in some instances it can be null
    @SerializedName("playlist_required_subscription_plan")
    var playlistRequiredSubscriptionPlan: String? = ""
) {
    /**
     * Computed on every read: is_premium true gives 2 and false gives 0, so the plan is ignored
     * whenever the flag is present; only a null is_premium falls back to the SubscriptionLevel
     * alias lookup of playlistRequiredSubscriptionPlan, with a null plan passed as an empty
     * string. Example: isPremium null and a plan alias give that alias's level id.
     */
    val subscription: Int
        get() = isPremium?.let {
            // Premium content maps to level 2, otherwise level 0
            if (it) 2 else 0
        } ?: SubscriptionLevel.getSubscriptionLevelByItsAlias(playlistRequiredSubscriptionPlan ?: "").id
}
