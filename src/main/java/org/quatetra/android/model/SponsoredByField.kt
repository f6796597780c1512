/*
 * Singleton reference that reads and writes MediaCollectionModel's sponsoredBy string by
 * delegation.
 */
package org.quatetra.android.model

import kotlin.reflect.KMutableProperty1

private object SponsoredByField : KMutableProperty1<MediaCollectionModel, String> by MediaCollectionModel::sponsoredBy
