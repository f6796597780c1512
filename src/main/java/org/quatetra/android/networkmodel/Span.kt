/*
 * A typed start-to-end range with optional data, used in TextData spans.
 */
package org.quatetra.android.networkmodel

class Span(var start: Int, var end: Int, var type: String, var data: SpanData?)
