/*
 * Request body that wraps the answer items being submitted.
 */
package org.quatetra.android.questionnaire.network

/**
 * All items go in a single list under the answers key.
 */
class AnswerRequest(val answers: List<AnswerRequestItem>)
