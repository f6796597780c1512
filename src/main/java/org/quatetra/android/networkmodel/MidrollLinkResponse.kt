/*
 * Wraps a list of LinkResponse entries in its links field.
 */
package org.quatetra.android.networkmodel

data class MidrollLinkResponse (
    val links: List<LinkResponse>
)
