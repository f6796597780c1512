/*
 * Maps a home slice's type string to an enum constant whose populate method appends SectionModel
 * entries built from a SliceData to the caller's mutable list. The playlist and video slices take
 * their section title from the first entry of the title list, read as a Gson map, and turn each
 * item that has an id into a media collection. SpotlightPlaylists instead inserts one section per
 * item at the front of the list. Only SpotlightPlaylists can return a non-null HeroModel; every
 * other constant returns null.
 */
package org.quatetra.android.networkmodel

import com.google.gson.internal.LinkedTreeMap

import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.ext.realmListOf

import org.quatetra.android.extensions.toTextData
import org.quatetra.android.model.HeroModel
import org.quatetra.android.model.SectionModel
import org.quatetra.android.model.fromPodcastEpisodeToMediaCollectionModel
import org.quatetra.android.model.toHeroModel
import org.quatetra.android.model.toMediaCollectionModel
import org.quatetra.android.util.ConfigHelper
import org.quatetra.android.util.ContentType
import org.quatetra.android.util.Logger

/**
 * The type string is the key that valueOfType matches, so a string that no constant holds yields
 * null there.
 */
enum class SliceType(val type: String) {

    /**
     * Adds no section and returns no hero; ContinueWatching below behaves the same way.
     */
    OneLineEmailAcquisition("one_line_email_acquisition") {
        override fun populate(
            sections: MutableList<SectionModel>,
            data: SliceData?,
            heroMedia: HeroMediaDocument?
        ): HeroModel? {
            return null
        }
    },
    ContinueWatching("continue_watching") {
        override fun populate(
            sections: MutableList<SectionModel>,
            data: SliceData?,
            heroMedia: HeroMediaDocument?
        ): HeroModel? {
            return null
        }
    },
    /**
     * Only logs the title when it is a plain string, and adds no section.
     */
    FeaturedHolidayTitle("featured_holiday_title") {
        override fun populate(
            sections: MutableList<SectionModel>,
            data: SliceData?,
            heroMedia: HeroMediaDocument?
        ): HeroModel? {
            (data?.title as? String)?.let {
                Logger.log(it)
            }
            return null
        }
    },
    Playlists("playlists") {
        override fun populate(
            sections: MutableList<SectionModel>,
            data: SliceData?,
            heroMedia: HeroMediaDocument?
        ): HeroModel? {
            // A null data or an empty item list adds nothing, so data!! below cannot throw.
            if (!data?.items.isNullOrEmpty()) {
                val title = ((data!!.title as? List<*>)?.get(0) as? LinkedTreeMap<*, *>)?.toTextData()
                if (title != null) {
                    sections.add(
                        SectionModel(
                            title.text, mediaList = data.items?.mapNotNull {
                                // Items without an id are dropped. Podcast playlists get the first
                                // Podcast content type, and podcast episodes use their own
                                // mapping.
                                if (it.id.isNullOrEmpty()) null else {
                                    when (it.type) {
                                        "podcast_playlist" -> it.toMediaCollectionModel(ContentType.Podcast.type.first())
                                        "podcast_episode" -> it.fromPodcastEpisodeToMediaCollectionModel()
                                        else -> it.toMediaCollectionModel()
                                    }
                                }
                            }?.toRealmList() ?: realmListOf()
                        )
                    )
                }
            }
            return null
        }
    },
    VideoList("videos_list") {
        override fun populate(
            sections: MutableList<SectionModel>,
            data: SliceData?,
            heroMedia: HeroMediaDocument?
        ): HeroModel? {
            if (!data?.items.isNullOrEmpty()) {
                // Uses the same title rule as Playlists, but every item with an id takes the
                // default mapping, with no podcast cases.
                val title = ((data!!.title as? List<*>)?.get(0) as? LinkedTreeMap<*, *>)?.toTextData()
                if (title != null) {
                    sections.add(
                        SectionModel(
                            title.text, mediaList = data.items?.mapNotNull {
                                if (it.id.isNullOrEmpty()) null else {
                                    it.toMediaCollectionModel()
                                }
                            }?.toRealmList() ?: realmListOf()
                        )
                    )
                }
            }
            return null
        }
    },
    SpotlightPlaylists("spotlight_playlists") {
        override fun populate(
            sections: MutableList<SectionModel>,
            data: SliceData?,
            heroMedia: HeroMediaDocument?
        ): HeroModel? {
            if (!data?.items.isNullOrEmpty()) {
                // curIndex puts each new section at the head of the list in order, so spotlight
                // sections land before any that were already added.
                var curIndex = 0
                var mediaCollectionModel: HeroModel? = null
                // With no event active, the hero document becomes the returned HeroModel.
                // Otherwise it is shown as the first section, labelled with its label text or
                // "Featured", and no hero is returned.
                if (ConfigHelper.event == ConfigHelper.Event.NoEvent) {
                    mediaCollectionModel =
                        if (heroMedia != null && heroMedia.data != null) heroMedia.data?.toHeroModel() else null
                } else {
                    heroMedia?.toMediaCollectionModel()?.let {
                        sections.add(
                            curIndex,
                            SectionModel(
                                heroMedia.data?.labelText?.firstOrNull()?.text ?: "Featured",
                                mediaList = realmListOf(it)
                            )
                        )
                        curIndex++
                    }
                }
                // Each item becomes its own one-item section, titled by its spotlight title or
                // left blank, and items are not filtered by id. For example, two existing sections
                // plus an event hero and two items give: hero, item1, item2, then the two old
                // sections.
                data?.items?.map {
                    sections.add(
                        curIndex, SectionModel(
                            it.spotlightTitle ?: "",
                            mediaList = realmListOf(it.toMediaCollectionModel())
                        )
                    )
                    curIndex++
                }

                return mediaCollectionModel
            }
            return null
        }
    };

    /**
     * Adds zero or more sections to the given list and returns a hero only when the slice supplies
     * one.
     */
    abstract fun populate(
        sections: MutableList<SectionModel>,
        data: SliceData?,
        heroMedia: HeroMediaDocument?
    ): HeroModel?

    companion object {
        // Convert string to enum type
        fun valueOfType(type: String?): SliceType? =
            values().find { it.type == type }

    }
}
