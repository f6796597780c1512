/*
 * Playlist content read from JSON, with most fields forwarded by name to DocumentData while uid,
 * videos and suggestedPlaylists stay on this class. Because suggestedPlaylists holds
 * PlaylistDocument entries, each of which can carry its own PlaylistDocumentData, playlists can
 * nest other playlists.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

/**
 * The label fields are strings, not booleans, and the key for labelIsAudio is label_is_Audio with
 * a capital A, so incoming JSON must use exactly that casing.
 */
class PlaylistDocumentData(
    override var title: String?,
    override var description: List<TextData>?,
    override var author: AuthorDocument?,
    @SerializedName("cover_image")
    override var coverImage: Image?,
    @SerializedName("required_subscription_plan")
    override var requiredSubscriptionPlan: String,
    @SerializedName("length_in_seconds")
    override var lengthInSeconds: Int,
    @SerializedName("label_is_premium")
    override var labelIsPremium: String,
    @SerializedName("label_is_new")
    override var labelIsNew: String,
    @SerializedName("label_is_Audio")
    override var labelIsAudio: String,
    var uid: String = "",
    var videos: List<VideoDocument>? = listOf(),
    @SerializedName("suggested_playlists")
    var suggestedPlaylists: List<PlaylistDocument>? = listOf()
):
    DocumentData(
        title = title,
        requiredSubscriptionPlan = requiredSubscriptionPlan,
        description = description,
        coverImage = coverImage,
        author = author,
        lengthInSeconds = lengthInSeconds,
        labelIsNew = labelIsNew,
        labelIsAudio = labelIsAudio,
        labelIsPremium = labelIsPremium
    )
