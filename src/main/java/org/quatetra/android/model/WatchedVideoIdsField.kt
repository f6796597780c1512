/*
 * Property reference that forwards get and set to MediaCollectionModel's watchedVideoIds, a
 * RealmList of strings.
 */
package org.quatetra.android.model

import io.realm.kotlin.types.RealmList
import kotlin.reflect.KMutableProperty1

private object WatchedVideoIdsField : KMutableProperty1<MediaCollectionModel, RealmList<String>> by MediaCollectionModel::watchedVideoIds
