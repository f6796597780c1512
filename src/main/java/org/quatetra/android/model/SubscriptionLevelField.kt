/*
 * Property reference that forwards get and set to MediaCollectionModel's Int subscriptionLevel.
 */
package org.quatetra.android.model

import kotlin.reflect.KMutableProperty1

private object SubscriptionLevelField : KMutableProperty1<MediaCollectionModel, Int> by MediaCollectionModel::subscriptionLevel
