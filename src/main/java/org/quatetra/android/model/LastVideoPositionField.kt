/*
 * File-private reference that reads and writes MediaCollectionModel's Long lastVideoPosition by
 * delegation.
 */
package org.quatetra.android.model

import kotlin.reflect.KMutableProperty1

private object LastVideoPositionField : KMutableProperty1<MediaCollectionModel, Long> by MediaCollectionModel::lastVideoPosition
