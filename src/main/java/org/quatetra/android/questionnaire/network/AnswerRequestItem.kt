/*
 * One submitted answer: an option id serialized as option_id, plus an untyped, nullable value.
 */
package org.quatetra.android.questionnaire.network

import com.google.gson.annotations.SerializedName

class AnswerRequestItem(@SerializedName("option_id") val optionId: String, val value: Any?)
