/*
 * Holds a single nullable email for the forgot-password flow.
 */
package org.quatetra.android.model

data class ForgotPasswordModel(val email: String?)
