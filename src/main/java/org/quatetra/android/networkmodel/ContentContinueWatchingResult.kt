/*
 * Describes one continue-watching item: its cover image, ids, title, url, author name, new and
 * audio labels kept as strings, and its videos' lengths.
 */
package org.quatetra.android.networkmodel

class ContentContinueWatchingResult(
    private val required_subscription_plan: String?,
    val cover_image: ContentContinueWatchingCoverImage,
    val uid: String,
    val id: String,
    val title: String,
    val label_is_new: String,
    val label_is_audio: String,
    val videos: List<ContentContinueWatchingVideo>,
    val author: String,
    val url: String
)
