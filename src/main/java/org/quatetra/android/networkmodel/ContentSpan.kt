/*
 * A span with start and end offsets, a type and its link data.
 */
package org.quatetra.android.networkmodel

class ContentSpan(val start: Int, val end: Int, val type: String, val data: ContentSpanData)
