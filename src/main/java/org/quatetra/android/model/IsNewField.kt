/*
 * Property reference that forwards get and set to MediaCollectionModel's isNew flag.
 */
package org.quatetra.android.model

import kotlin.reflect.KMutableProperty1

private object IsNewField : KMutableProperty1<MediaCollectionModel, Boolean> by MediaCollectionModel::isNew
