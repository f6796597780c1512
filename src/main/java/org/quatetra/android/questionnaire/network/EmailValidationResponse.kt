/*
 * Response carrying one flag that says whether a checked email already exists.
 */
package org.quatetra.android.questionnaire.network

class EmailValidationResponse(val exists: Boolean)
