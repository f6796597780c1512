/*
 * Playlist details, all nullable: title, required_subscription_plan and cover_image, mapped from
 * their snake_case JSON keys by Gson.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

class ContentBookPlaylistData(
    val title: String?,
    @SerializedName(value = "required_subscription_plan")
    val requiredSubscriptionPlan: String?,
    @SerializedName(value = "cover_image")
    val coverImage: ContentCoverImage?
)
