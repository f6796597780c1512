/*
 * Singleton reference that reads and writes MediaCollectionModel's uid string by delegation.
 */
package org.quatetra.android.model

import kotlin.reflect.KMutableProperty1

private object UidField : KMutableProperty1<MediaCollectionModel, String> by MediaCollectionModel::uid
