/*
 * Top-level parsha response that holds a list of ContentParshaResult entries.
 */
package org.quatetra.android.networkmodel

class ContentParshaResponse(val results: List<ContentParshaResult>)
