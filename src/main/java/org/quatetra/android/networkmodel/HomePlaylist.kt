/*
 * Playlist entry within a home section, with metadata, title, cover image and new and audio
 * labels. Its subscription property maps the plan string to a level, and null or any other name
 * gives 0.
 */
package org.quatetra.android.networkmodel

class HomePlaylist(
    var _meta: HomeMeta,
    var title: String,
    var cover_image: HomeImage,
    var label_is_new: String,
    var label_is_audio: String,
    var required_subscription_plan: String?
) {
    /** Subscription level needed for this playlist: 0 free, 1 member, 2 premium. */
    val subscription: Int
        get() = when (required_subscription_plan) {
            "Free" -> 0
            "Member" -> 1
            "Premium" -> 2
            else -> 0
        }
}
