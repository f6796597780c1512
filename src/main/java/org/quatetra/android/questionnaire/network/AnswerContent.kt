/*
 * Display content for an answer, with Gson mapping the annotated snake_case keys.
 */
package org.quatetra.android.questionnaire.network

import androidx.compose.ui.graphics.Color
import com.google.gson.annotations.SerializedName

/**
 * cardBgColor is a var with a default Compose Color, so the card background can be reassigned
 * after the object is built.
 */
class AnswerContent(
    val type: String?, val title: String,
    @SerializedName("under_input")
    val underInput: String?,
    val description: String?,
    val imageUrl: String?,
    val time: String?,
    @SerializedName("num_parts")
    val numParts: String?,
    var cardBgColor: Color = Color(0xFFF7FFE8)
)
