/*
 * File-private reference that reads and writes MediaCollectionModel's image string by delegation.
 */
package org.quatetra.android.model

import kotlin.reflect.KMutableProperty1

private object ImageField : KMutableProperty1<MediaCollectionModel, String> by MediaCollectionModel::image
