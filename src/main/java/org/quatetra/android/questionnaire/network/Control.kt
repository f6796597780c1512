/*
 * Immutable type and title pair, compared by identity, not a data class.
 */
package org.quatetra.android.questionnaire.network

class Control(val type: String, val title: String)
