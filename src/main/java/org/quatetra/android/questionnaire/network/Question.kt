/*
 * Question parsed by Gson that finds its renderer through QuestionFactory using its type string.
 * Equality and hashing use only id and type, so reloaded copies compare equal.
 */
package org.quatetra.android.questionnaire.network

import com.google.gson.annotations.SerializedName
import org.quatetra.android.questionnaire.QuestionFactory
import org.quatetra.android.questionnaire.questions.BaseQuestionType

/**
 * progress and maxOptionsVisible fall back to 0F and -1 when the constructor is called without
 * them.
 */
class Question(
    val id: String,
    val progress: Float = 0F,
    val type: String,
    val content: QuestionContent,
    val controls: List<Control>,
    val answers: Map<String, List<String>>,
    @SerializedName("max_options_visible")
    val maxOptionsVisible: Int = -1
) : Queueable {

    /**
     * Returns null when QuestionFactory has no entry for type. Otherwise it returns whatever that
     * entry's instance() produces.
     */
    override fun type(): BaseQuestionType? {
        val question = QuestionFactory.byType(type)
        return question?.instance()
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is Question)
            return false

        return other.id == this.id && other.type == this.type
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
