/*
 * Property reference that forwards get and set to MediaCollectionModel's description string.
 */
package org.quatetra.android.model

import kotlin.reflect.KMutableProperty1

private object DescriptionField : KMutableProperty1<MediaCollectionModel, String> by MediaCollectionModel::description
