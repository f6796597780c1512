/*
 * Typed text with its spans; SliceType reads only the text, for section titles.
 */
package org.quatetra.android.networkmodel

class TextData(var type: String, var text: String, var spans: List<Span>)
