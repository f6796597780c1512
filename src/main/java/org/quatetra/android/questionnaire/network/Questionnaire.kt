/*
 * Whole questionnaire: its name, starting question id, questions and the pool of answers looked up
 * by id.
 */
package org.quatetra.android.questionnaire.network

import com.google.gson.annotations.SerializedName

class Questionnaire(
    @SerializedName("questionnaire_name")
    val name: String = "",
    @SerializedName("start_question_id")
    val startQuestionId: String,
    val questions: List<Question>,
    val answers: List<Answer>
) {
    /**
     * The no-arg constructor gives an empty questionnaire with no questions or answers.
     */
    constructor() : this("", "", emptyList(), emptyList())

    /**
     * Scans the list and returns the first answer with a matching id, or null if none matches.
     */
    fun answerById(id: String): Answer? {
        return answers.firstOrNull { it.id == id }
    }
}
