/*
 * Forwards get and set calls to MediaCollectionModel's nullable type string property.
 */
package org.quatetra.android.model

import kotlin.reflect.KMutableProperty1

private object TypeField : KMutableProperty1<MediaCollectionModel, String?> by MediaCollectionModel::type
