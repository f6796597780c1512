/*
 * Builds the home screen model from the home API response and keeps the stored promotional videos
 * up to date. The home flow makes one network call each time it is collected. It turns
 * continue-watching items and typed slices into sections, and a slice may replace the hero. It
 * then groups parshas and holidays into book sections and emits a single HomeModel. fetchPromos is
 * independent: it fetches promo videos and replaces every stored PromotionalVideoModel in one
 * blocking write, logging instead of throwing on failure.
 */
package org.quatetra.android.repository

import io.realm.kotlin.Realm
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.quatetra.android.app.App
import org.quatetra.android.model.ContentSectionBook
import org.quatetra.android.model.EventState
import org.quatetra.android.model.HomeModel
import org.quatetra.android.model.ParshaModel
import org.quatetra.android.model.PromotionalVideoModel
import org.quatetra.android.model.SectionBookModel
import org.quatetra.android.model.SectionModel
import org.quatetra.android.model.toHeroModel
import org.quatetra.android.model.toMediaCollectionModel
import org.quatetra.android.network.ApiService
import org.quatetra.android.networkmodel.SliceType
import org.quatetra.android.util.Logger

class HomeRepository constructor(
    val apiService: ApiService,
    val realm: Realm
) {

    /**
     * Cold flow: every collector triggers a fresh getHome call and receives one HomeModel per
     * successful response, or the exception thrown below.
     */
    val home: Flow<HomeModel> = flow {
        val response = apiService.getHome()
        // An unsuccessful response reaches the collector as an exception rather than as an empty
        // model.
        if (!response.isSuccessful) {
            throw Exception(response.message() ?: "Failed fetching home content")
        } else {
            val responseBody = response.body()

            // Declared as var because a slice may supply a replacement hero below; it is null when
            // the body or its heroMedia is absent.
            var heroModel = responseBody?.heroMedia?.toHeroModel()

            val sections = arrayListOf<SectionModel>()

            // Items with a null or empty id are dropped, and the section is added only if at least
            // one item survives, so it comes first whenever present.
            responseBody?.continueWatching?.let { cwSection ->
                val contentList = cwSection.mapNotNull { content ->
                    content.id.takeIf { !it.isNullOrEmpty() }?.let { content.toMediaCollectionModel() }
                }
                if (contentList.isNotEmpty()) {
                    sections.add(
                        SectionModel(
                            title = "Continue Watching...",
                            mediaList = contentList.toRealmList()
                        )
                    )
                }
            }

            // Each slice whose type SliceType recognises appends to the shared sections list in
            // response order; unrecognised types yield null and are skipped.
            responseBody?.slices?.forEach { contentSection ->
                val sliceType = SliceType.valueOfType(contentSection.type)

                // A non-null result from populate overwrites the hero, so the last slice that
                // returns one wins.
                sliceType?.populate(sections, contentSection.data, responseBody.heroMedia)?.let {
                    heroModel = it
                }
            }

            // Stays empty when neither parshas nor holidays are present, so HomeModel gets an
            // empty books list rather than null.
            val contentSectionBookList: RealmList<ContentSectionBook> = realmListOf()

            // Missing text fields default to empty strings and a missing parsha list to an empty
            // RealmList, so the book models hold no nulls.
            responseBody?.allParshas?.map { contentSectionPaginated ->
                SectionBookModel(
                    title = contentSectionPaginated.title ?: "",
                    slug = contentSectionPaginated.slug ?: "",
                    description = contentSectionPaginated.description ?: "",
                    background = contentSectionPaginated.background ?: "",
                    parshas = contentSectionPaginated.parshas?.map { parshasType ->
                        ParshaModel(
                            title = parshasType.title ?: "",
                            slug = parshasType.slug ?: ""
                        )
                    }?.toRealmList() ?: realmListOf()
                )
            }?.toRealmList()
                ?.let {
                    // Added even when allParshas is an empty list; only a null allParshas skips
                    // this group.
                    contentSectionBookList.add(
                        ContentSectionBook(
                            title = "All Parshas",
                            slug = "all-parshas",
                            0,
                            books = it
                        )
                    )
                }

            // Holidays carry only title and slug, follow the same null-versus-empty rule, and are
            // always placed after the parsha group.
            responseBody?.allHolidays?.map { sectionType ->
                SectionBookModel(
                    title = sectionType.title ?: "",
                    slug = sectionType.slug ?: "",
                )
            }?.toRealmList()
                ?.let {
                    contentSectionBookList.add(
                        ContentSectionBook(
                            title = "All Holidays",
                            slug = "all-holidays",
                            0,
                            books = it
                        )
                    )
                }

            emit(
                HomeModel(
                    hero = heroModel,
                    sections = sections.toRealmList(),
                    books = contentSectionBookList,
                    eventState = EventState.valueOf(responseBody?.tishabavEventStatus)
                )
            )
        }
    }

    /**
     * Any exception is only logged, so callers never see a failure; an unsuccessful response
     * leaves the stored promos untouched.
     */
    suspend fun fetchPromos() {
        try {
            val response = apiService.getPromoVideo()
            if (response.isSuccessful) {
                val result = response.body()
                
                val promoVideo = result?.map {
                    PromotionalVideoModel(
                        wistiaStreamUrl = it.wistiaStreamUrl,
                        videoAccessLevel = it.videoAccessLevel,
                        promotionalVideoPosition = it.promotionalVideoPosition
                    )
                }
                // Deletion and insertion share one write transaction on the App-wide realm; a null
                // body still clears the old videos and inserts none.
                App.instance.realm.writeBlocking {
                    val oldVideoList = query(PromotionalVideoModel::class).find()
                    oldVideoList.forEach {
                        delete(it)
                    }
                    promoVideo?.forEach {
                        copyToRealm(it)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.log(e.message ?: "")
        }

    }
}
