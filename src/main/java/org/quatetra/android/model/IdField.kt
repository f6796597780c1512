/*
 * Delegates get and set calls straight to MediaCollectionModel's id string property.
 */
package org.quatetra.android.model

import kotlin.reflect.KMutableProperty1

private object IdField : KMutableProperty1<MediaCollectionModel, String> by MediaCollectionModel::id
