/*
 * Singleton property reference whose get and set forward to MediaCollectionModel's nullable
 * author.
 */
package org.quatetra.android.model

import kotlin.reflect.KMutableProperty1

private object AuthorField : KMutableProperty1<MediaCollectionModel, AuthorModel?> by MediaCollectionModel::author
