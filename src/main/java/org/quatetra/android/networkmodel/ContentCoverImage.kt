/*
 * Holds a cover image URL from content data, possibly null.
 */
package org.quatetra.android.networkmodel

class ContentCoverImage(val url: String?)
