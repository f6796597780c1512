/*
 * Declares a question type that keeps BaseQuestionType's behaviour, constructed with true.
 */
package org.quatetra.android.questionnaire.questions

class MultipleChoiceType : BaseQuestionType(true)
