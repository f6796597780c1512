/*
 * Top-level book response wrapping a single ContentBookData under data.
 */
package org.quatetra.android.networkmodel

class ContentBookResponse(
    val data: ContentBookData
)
