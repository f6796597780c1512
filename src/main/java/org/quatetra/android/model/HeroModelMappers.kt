/*
 * Converts network hero documents into HeroModel instances. The document's type picks the mapping:
 * SplitScreen and TextImage each read their own fields, and any other type gives an all-default
 * model. Missing nested values become empty strings, and the playlist is built from the featured
 * video when one is present.
 */
package org.quatetra.android.model

import org.quatetra.android.networkmodel.HeroMediaDocument
import org.quatetra.android.networkmodel.HeroMediaDocumentData
import org.quatetra.android.networkmodel.HeroType

fun HeroMediaDocument.toHeroModel(): HeroModel {
   val type=HeroType.valueOfType(this.type)
    return when(type){
        HeroType.SplitScreen->{
            val data = this.data
            // SplitScreen keeps only the first text block of the title and subtitle, uses the
            // mobile background as the foreground image, and copies the video uid into url.
            HeroModel(
                id = data?.heroFeaturedVideo?.id ?: "",
                uid = data?.heroFeaturedVideo?.uid ?: "",
                title = data?.heroTitle?.firstOrNull()?.text ?: "",
                subtitle = data?.heroSubtitle?.firstOrNull()?.text ?: "",
                heroBackgroundImage = data?.heroBackgroundImage?.url ?: "",
                heroForegroundImage = data?.heroMobileBackgroundImage?.url ?: "",
                heroTextColor = data?.labelTextColor ?: "",
                url = data?.heroFeaturedVideo?.uid ?: "",
                playlist = data?.heroFeaturedVideo?.toMediaCollectionModel()
            )

        }
        HeroType.TextImage->{
            val data = this.data
            // For podcast_playlist links, uid prefers the slug and falls back to the link uid, but
            // url always holds the link uid.
            HeroModel(
                id = data?.link?.id ?: "",
                uid = if(data?.link?.type == "podcast_playlist")
                    data?.link?.slug ?: data?.link?.uid ?: ""
                else
                    data?.link?.uid ?: "",
                title = data?.title ?: "",
                subtitle = data?.subtitle ?: "",
                heroBackgroundImage = data?.backgroundImage?.url ?: "",
                heroForegroundImage = data?.foregroundImage?.url ?: "",
                heroTextColor = data?.textColor ?: "",
                url = data?.link?.uid ?: "",
                playlist = data?.heroFeaturedVideo?.toMediaCollectionModel(),
                type = data?.contentType ?: ""
            )
        }
        else->{
            // Unrecognised hero types give a model with every field at its default.
            HeroModel()
        }
    }

}

fun HeroMediaDocument.toMediaCollectionModel(): MediaCollectionModel? {
    return this.data?.heroFeaturedVideo?.toMediaCollectionModel()
}

/**
 * Builds a hero from the featured video alone: its cover image fills both image fields, while
 * subtitle, text colour, url and type stay empty.
 */
fun HeroMediaDocumentData.toHeroModel(): HeroModel {
    val data = this
    return HeroModel(
        id = data.heroFeaturedVideo?.id ?: "",
        uid = data.heroFeaturedVideo?.uid ?: "",
        title = data.heroFeaturedVideo?.data?.title ?: "",
        heroBackgroundImage = data.heroFeaturedVideo?.data?.coverImage?.url ?: "",
        heroForegroundImage = data.heroFeaturedVideo?.data?.coverImage?.url ?: "",
        playlist = data.heroFeaturedVideo?.toMediaCollectionModel()
    )
}
