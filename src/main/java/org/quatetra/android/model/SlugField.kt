/*
 * Delegates get and set calls to MediaCollectionModel's slug string property.
 */
package org.quatetra.android.model

import kotlin.reflect.KMutableProperty1

private object SlugField : KMutableProperty1<MediaCollectionModel, String> by MediaCollectionModel::slug
