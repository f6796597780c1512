/*
 * Gson-mapped answer option whose equality and hashing depend only on id and type, so answers that
 * differ in content or flags still compare equal.
 */
package org.quatetra.android.questionnaire.network

import com.google.gson.annotations.SerializedName

class Answer(
    val id: String, val type: String,
    @SerializedName("forces_next")
    val forcesNext: Boolean? = false,
    val content: AnswerContent?,
    val visibleOnlyAfter: List<String> = emptyList()
) {

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is Answer)
            return false

        return other.id == this.id && other.type == this.type
    }

    /**
     * Combines id and type with the usual 31 multiplier, which keeps hashCode consistent with
     * equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
