/*
 * One slide: a title, optional title_italic_standalone text and an illustration string.
 */
package org.quatetra.android.questionnaire.network

import com.google.gson.annotations.SerializedName

class Slides(
    val title: String, @SerializedName("title_italic_standalone")
    val titleItalicStandalone: String?,
    val illustration: String
)
