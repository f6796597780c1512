package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

/**
 * Link target of a hyperlink span: combinedType tells book, parshat, holiday and playlist links apart.
 */
class SpanData(
    var id: String?,
    var uid: String?,
    var url: String?,
    var slug: String?,
    @SerializedName("combined_type")
    var combinedType: String?
)
