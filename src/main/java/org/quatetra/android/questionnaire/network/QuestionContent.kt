/*
 * Text, image, slide and feature content of a question, with Gson mapping the limited_offer keys.
 */
package org.quatetra.android.questionnaire.network

import com.google.gson.annotations.SerializedName

/**
 * subtitle can be reassigned after parsing. slides is nullable, unlike features, so readers must
 * handle null.
 */
class QuestionContent(
    val type: String,
    val title: String,
    var subtitle: String? = "",
    @SerializedName("limited_offer_title")
    val limitedOfferTitle: String,
    @SerializedName("limited_offer_subtitle")
    val limitedOfferSubtitle: String,
    val image: String,
    val slides: List<Slides>? = emptyList(),
    val features: List<Feature> = emptyList()
)
