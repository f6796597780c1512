/*
 * Caption body returned by the Wistia captions call: a language code and caption text.
 */
package org.quatetra.android.networkmodel

data class CaptionResponse(
    val language: String,
    val text: String
)
