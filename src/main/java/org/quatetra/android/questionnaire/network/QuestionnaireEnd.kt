/*
 * Immutable holder wrapping one name string, compared by identity, not value.
 */
package org.quatetra.android.questionnaire.network

class QuestionnaireEnd(val name: String)
