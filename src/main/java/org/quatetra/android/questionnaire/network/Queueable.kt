/*
 * Items that resolve to a renderer type. Question does this through QuestionFactory.
 */
package org.quatetra.android.questionnaire.network

interface Queueable {
    fun type(): QueueableType?
}
