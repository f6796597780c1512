/*
 * Link type and url for a span, either of which may be null.
 */
package org.quatetra.android.networkmodel

class ContentSpanData(val link_type: String?, val url: String?)
