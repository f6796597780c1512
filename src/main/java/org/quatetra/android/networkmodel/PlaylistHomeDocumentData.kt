/*
 * Models a playlist home document read from JSON, with @SerializedName mapping snake_case keys
 * onto Kotlin properties and extending DocumentData.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

/**
 * Each override is also passed to the DocumentData constructor, so code typed as DocumentData sees
 * the same values. The fields uid, videos, suggestedPlaylists and podcastPlaylist exist only here,
 * and podcastPlaylist holds a PlaylistHomeDocument.
 */
class PlaylistHomeDocumentData constructor(
    override var title: String?,
    override var description: List<TextData>?,
    @SerializedName("cover_image")
    override var coverImage: Image?,
    override var author: AuthorDocument?,
    @SerializedName("required_subscription_plan")
    override var requiredSubscriptionPlan: String,
    @SerializedName("label_is_audio")
    override var labelIsAudio: String,
    @SerializedName("label_is_new")
    override var labelIsNew: String,
    @SerializedName("label_is_premium")
    override var labelIsPremium: String,
    @SerializedName("length_in_seconds")
    override var lengthInSeconds: Int,
    var uid: String?,
    var videos: List<VideoDocument>? = emptyList(),
    @SerializedName("suggested_playlists")
    var suggestedPlaylists: List<PlaylistDocument>? = emptyList(),
    @SerializedName("podcast_playlist")
    var podcastPlaylist: PlaylistHomeDocument
): DocumentData(
    title = title,
    description = description,
    coverImage = coverImage,
    requiredSubscriptionPlan = requiredSubscriptionPlan,
    author = author,
    labelIsAudio = labelIsAudio,
    labelIsNew = labelIsNew,
    labelIsPremium = labelIsPremium,
    lengthInSeconds = lengthInSeconds
)
