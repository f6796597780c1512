/*
 * Immutable holder wrapping one email string, with no checks of its own.
 */
package org.quatetra.android.questionnaire.network

class EmailValidationRequest(val email: String)
