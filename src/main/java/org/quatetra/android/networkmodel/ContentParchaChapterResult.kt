/*
 * Wraps one ContentParchaChapter, the element type of ContentParshaData.chapters.
 */
package org.quatetra.android.networkmodel

class ContentParchaChapterResult(val chapter: ContentParchaChapter)
