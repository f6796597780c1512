package org.quatetra.android.extensions

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan

/**
 * A function that sets size of a part of the SpannableString
 *
 * @param size The new size of the text.
 * @param start The starting index for the range where the new size is applied.
 * @param end The ending index for the range where the new size is applied.
 */
fun SpannableString.size(size: Int, start: Int, end: Int): SpannableString {
    // The true flag makes size device-independent pixels, not raw pixels. end is exclusive. Text
    // inserted at either edge does not take the size.
    setSpan(AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    // Returns the same instance so calls can be chained.
    return this
}
