/*
 * One description block holding its type, its text and spans with start and end offsets.
 */
package org.quatetra.android.networkmodel

class ContentDescription(val type: String, val text: String, val spans: List<ContentSpan>)
