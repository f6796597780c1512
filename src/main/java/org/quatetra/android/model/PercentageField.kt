/*
 * Property reference delegating reads and writes to MediaCollectionModel's Float percentage
 * property.
 */
package org.quatetra.android.model

import kotlin.reflect.KMutableProperty1

private object PercentageField : KMutableProperty1<MediaCollectionModel, Float> by MediaCollectionModel::percentage
