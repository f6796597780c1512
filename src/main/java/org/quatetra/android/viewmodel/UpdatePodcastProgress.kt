/*
 * No-op lambda accepting four nullable arguments; every call does nothing.
 */
package org.quatetra.android.viewmodel

val UpdatePodcastProgress = { _: Boolean?, _: Float?, _: String?, _: String?->  }
