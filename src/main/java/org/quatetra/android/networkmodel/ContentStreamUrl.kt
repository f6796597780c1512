/*
 * Wraps a stream URL, possibly null, that is read through url.
 */
package org.quatetra.android.networkmodel

class ContentStreamUrl(val url: String?)
