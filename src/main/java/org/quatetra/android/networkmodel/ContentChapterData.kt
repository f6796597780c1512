/*
 * Holds a chapter title from network data, null when absent.
 */
package org.quatetra.android.networkmodel

class ContentChapterData(val title: String?)
