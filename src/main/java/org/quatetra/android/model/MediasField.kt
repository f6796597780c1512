/*
 * Singleton reference that forwards get and set to MediaCollectionModel's medias, a RealmList of
 * MediaModel.
 */
package org.quatetra.android.model

import io.realm.kotlin.types.RealmList
import kotlin.reflect.KMutableProperty1

private object MediasField : KMutableProperty1<MediaCollectionModel, RealmList<MediaModel>> by MediaCollectionModel::medias
