/*
 * Delegates get and set calls to MediaCollectionModel's lastMediaId string property.
 */
package org.quatetra.android.model

import kotlin.reflect.KMutableProperty1

private object LastMediaIdField : KMutableProperty1<MediaCollectionModel, String> by MediaCollectionModel::lastMediaId
