/*
 * Holds the hero media block read from JSON, with Gson's SerializedName mapping snake_case keys
 * onto the properties. Only title and description are passed up to DocumentData. The link, text
 * and image fields stay on this class.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves its property null rather than
 * failing.
 */
class HeroMediaDocumentData(
    override var title: String?,
    override var description: List<TextData>?,
    var subtitle: String?,
    var link: PlaylistDocument?,
    @SerializedName("content_type")
    var contentType: String?,
    @SerializedName("text_color")
    var textColor: String?,
    @SerializedName("foreground_image")
    var foregroundImage: Image?,
    @SerializedName("background_image")
    var backgroundImage: Image?,
    @SerializedName("hero_title")
    var heroTitle: List<TextData>?,
    @SerializedName("hero_subtitle")
    var heroSubtitle: List<TextData>?,
    @SerializedName("hero_background_image")
    var heroBackgroundImage: Image?,
    @SerializedName("hero_mobile_background_image")
    var heroMobileBackgroundImage: Image?,
    @SerializedName("hero_featured_video")
    var heroFeaturedVideo: PlaylistDocument?,
    @SerializedName("label_text")
    var labelText: List<TextData>?,
    @SerializedName("label_text_color")
    var labelTextColor: String?
) : DocumentData(title, description = description)
