/*
 * Holds a single nullable message string, with data-class equality.
 */
package org.quatetra.android.model

data class MagicLinkModel(val message: String?)
