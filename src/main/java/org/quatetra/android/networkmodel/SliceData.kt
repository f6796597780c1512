/*
 * Pairs an untyped title with playlist items, which SliceType.populate turns into sections.
 */
package org.quatetra.android.networkmodel

class SliceData(var title: Any?, var items: List<PlaylistHomeDocument>?)
