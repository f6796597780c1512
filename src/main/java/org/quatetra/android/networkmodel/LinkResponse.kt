/*
 * One link holding time, duration, text and URL strings; Java-serializable.
 */
package org.quatetra.android.networkmodel

import java.io.Serializable

data class LinkResponse(
    val time: String,
    val duration: String,
    val text: String,
    val url: String
) : Serializable
