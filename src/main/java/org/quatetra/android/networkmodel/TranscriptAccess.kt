/*
 * An immutable flag telling whether transcript access is granted.
 */
package org.quatetra.android.networkmodel

data class TranscriptAccess(val hasAccess: Boolean)
