/*
 * Holds a playlist's title, description blocks, cover, labels, videos and author, and adds helpers
 * that join the description text and rank the required plan.
 */
package org.quatetra.android.networkmodel

class ContentPlaylistData(
    var title: String,
    var description: List<ContentDescription>,
    private var required_subscription_plan: String?,
    var cover_image: ContentCoverImage,
    var label_is_new: String,
    var label_is_audio: String,
    var videos: List<ContentVideoResponse>,
    var author: ContentAuthorResponse
) {

    /**
     * Appends a newline after every block, including the last, so blocks "A" and "B" give
     * "A\nB\n".
     */
    fun fullDescription(): String {
        return description.joinToString(separator = "") { contentDescription -> contentDescription.text + "\n" }
    }

    /**
     * Maps the plan name to a rank from 0 to 2; a null or unmatched name also gives 0, the same
     * rank as "Free".
     */
    fun subscriptionPlan(): Int {
        return when (required_subscription_plan) {
            "Free" -> 0
            "Member" -> 1
            "Premium" -> 2
            else -> 0
        }
    }
}
