/*
 * File-private reference that forwards get and set to MediaCollectionModel's seasons, a RealmList
 * of SeasonModel from the podcast models package.
 */
package org.quatetra.android.model

import io.realm.kotlin.types.RealmList
import org.quatetra.android.podcast.models.SeasonModel
import kotlin.reflect.KMutableProperty1

private object SeasonsField : KMutableProperty1<MediaCollectionModel, RealmList<SeasonModel>> by MediaCollectionModel::seasons
